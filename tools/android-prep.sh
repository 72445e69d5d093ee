#!/usr/bin/env bash
# Android build steps Maven lacks. Run by exec-maven-plugin from the project folder.
#   main PKG [EXTRA]: AAR classes -> target/classes; aapt over app + AAR res -> R.java (app, the
#             EXTRA packages and every library package) + target/resources.apk (for Robolectric's
#             binary resource mode)
#   test PKG: test-only AAR classes -> target/test-classes
set -euo pipefail
mode=$1 pkg=$2 extra=${3:-} t=target
FW=/usr/share/android-framework-res/framework-res.apk   # API 29, from Debian's android-framework-res

unjar() { # unpack AAR $1 into folder $1.d, then its classes.jar and libs/*.jar into $2
  rm -rf "$1.d"; unzip -qo "$1" -d "$1.d"
  for j in "$1.d"/classes.jar "$1.d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done; true
}

if [ "$mode" = test ]; then
  rm -rf $t/test-classes
  for f in $t/aar/test/*.aar; do [ -f "$t/aar/main/$(basename "$f")" ] || unjar "$f" $t/test-classes; done
  exit 0
fi

# Always from scratch: Hilt must not find last build's processed root on the classpath.
rm -rf $t/classes $t/kapt-classes $t/kaptStubs $t/generated-sources/kapt $t/generated-sources/kaptKotlin
mkdir -p $t/classes
for f in $t/aar/main/*.aar; do unjar "$f" $t/classes; done

# Library res, minus what aapt v1 + an API 29 framework can't take: -vNN folders past 29,
# and references to framework attrs newer than 29 (dropped from styles; in declare-styleable
# renamed to a local attr android_X, so the library's R.styleable.Foo_android_X still exists).
W=$t/android-res; rm -rf $W; mkdir -p $W/res $t/generated-sources/r
aapt dump resources $FW | sed -n 's/^ *spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' > $W/fw-attrs.txt
resargs=()
for d in $t/aar/main/*.aar.d/; do
  n=$(basename "$d" .aar.d)
  lp=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -s "$d/R.txt" ] && [ -n "$lp" ] && cat "$d/R.txt" >> $W/lib-R.$lp.txt   # AARs sharing a package share one R
  [ -d "$d/res" ] || continue
  for r in "$d"res/*/; do
    q=$(basename "$r"); v=$(sed -n 's/.*-v\([0-9]*\)$/\1/p' <<<"$q")
    [ -n "$v" ] && [ "$v" -gt 29 ] && continue
    mkdir -p $W/res/$n/$q; cp -r "$r". $W/res/$n/$q/
  done
  resargs+=(-S $W/res/$n)
done
# aapt2-only syntax too: <macro> (inlined where @macro/ is used), <id name=".."/>, and
# format="" on a framework attr, % in <dimen>, forward @id/ references in layouts.
mkdir -p $W/res/compat/values
# One perl run over every file (xargs would split them, and macros and new attrs would be lost).
find $W/res -name '*.xml' -print0 > $W/xml-files.txt
perl -e '
  BEGIN { $^I = ""; open F, "'$W'/xml-files.txt"; local $/; @ARGV = split /\0/, <F>;
    open F, "'$W'/fw-attrs.txt"; local $/ = "\n"; %ok = map { chomp; ($_, 1) } <F>;
    for $f (grep { m{/values[^/]*/} } @ARGV) { open F, $f; local $/; $_ = <F>;
      $m{$1} = $2 while /<macro name="([^"]+)">([^<]*)<\/macro>/g } }
  while (<>) {
    next if /<macro\b/ || (/<item\b[^>]*\bname="android:(\w+)"/ && !$ok{$1});
    if (/<attr\b[^>]*\bname="android:(\w+)"/) { $a = $1; s/\s+format="[^"]*"//;
      if (!$ok{$a}) { s/name="android:/name="android_/; $new{$a} = 1 } }
    s/<id name="([^"]+)"\s*\/>/<item name="$1" type="id"\/>/g;
    s/<dimen name="([^"]+)">([\d.]+%)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/;
    1 while s/\@macro\/(\w+)/$m{$1}/;
    s/"\@id\//"\@+id\//g if $ARGV !~ m{/values[^/]*/};   # aapt v1: no forward @id refs
    print;
  }
  END { open O, ">'$W'/res/compat/values/attrs.xml"; print O "<resources>\n";
    print O "  <attr name=\"android_$_\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n" for sort keys %new;
    print O "</resources>\n" }'
resargs+=(-S $W/res/compat)

aapt package -f -m --auto-add-overlay --no-version-vectors ${extra:+--extra-packages $extra} \
  -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" -I $FW \
  -J $t/generated-sources/r --output-text-symbols $W -F $t/resources.apk

# Each library's R class, with its own R.txt symbols and the ids aapt just gave them.
for rtxt in $W/lib-R.*.txt; do
  lp=${rtxt#$W/lib-R.}; lp=${lp%.txt}; [ "$lp" = "$pkg" ] && continue
  mkdir -p $t/generated-sources/r/${lp//.//}
  awk -v pkg="$lp" '
    FNR == NR { k = $2 " " $3; $1 = $2 = $3 = ""; val[k] = substr($0, 4); next }
    { k = $2 " " $3; if (!(k in val)) { miss++; next }
      if (!seen[k]++) by[$2] = by[$2] "    public static final " $1 " " $3 " = " val[k] ";\n" }
    END { if (miss) printf "android-prep: %d symbols of %s.R left out (filtered API 30+ resources)\n", miss, pkg > "/dev/stderr"
          printf "package %s;\npublic final class R {\n", pkg
          for (ty in by) printf "  public static final class %s {\n%s  }\n", ty, by[ty]
          print "}" }' $W/R.txt "$rtxt" > $t/generated-sources/r/${lp//.//}/R.java
done
