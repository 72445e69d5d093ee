package com.tallenix.hybridtradesites

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import java.nio.file.Path
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import stubs.MobileApiStub

/** Runs the mobile API stand-in on the port the app's base URL names, trusted by this JVM. */
object StubApi {
    fun start(): MobileApiStub {
        val dir = Path.of("target", "stub-api").toAbsolutePath()
        return MobileApiStub.start(MobileApiStub.DEFAULT_PORT, dir).also {
            System.setProperty("javax.net.ssl.trustStore", dir.resolve("truststore.p12").toString())
            System.setProperty("javax.net.ssl.trustStorePassword", MobileApiStub.STORE_PASSWORD)
        }
    }
}

/**
 * Runs the main looper (and its clock) until the condition holds, giving background threads time.
 * State changes are announced to Compose here, as Compose's test rule does: its process-wide
 * announcer runs on a main looper that Robolectric clears between tests.
 */
fun settle(timeoutMs: Long = 10_000, condition: () -> Boolean = { false }): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    do {
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return true
        Thread.sleep(10)
    } while (System.currentTimeMillis() < end && timeoutMs > 0)
    return condition()
}

private fun roots(v: View): List<ViewRootForTest> = when (v) {
    is ViewRootForTest -> listOf(v)
    is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
    else -> emptyList()
}

private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

fun semantics(v: View) = roots(v).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }

/** The texts and content descriptions that a screen shows. */
fun texts(v: View): List<String> = semantics(v).flatMap { n ->
    n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
        n.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() }
}

/** The click action of the node that shows label (or of its clickable parent). */
fun clickAction(v: View, label: String): () -> Unit {
    var n: SemanticsNode? = semantics(v).first { label in it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { t -> t.text } }
    while (n != null && SemanticsActions.OnClick !in n.config) n = n.parent
    val action = n!!.config[SemanticsActions.OnClick].action!!
    return { action() }
}

fun webViews(v: View): List<WebView> = when (v) {
    is WebView -> listOf(v)
    is ViewGroup -> (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) }
    else -> emptyList()
}

/** AppAuth builds its sign-in intent only when a browser is installed. */
fun installBrowser(context: Context) {
    val pkg = "com.example.browser"
    val app = ApplicationInfo().apply { packageName = pkg }
    val pm = shadowOf(context.packageManager)
    pm.installPackage(PackageInfo().apply {
        packageName = pkg
        versionName = "1.0"
        @Suppress("DEPRECATION")
        signatures = arrayOf(Signature("0102030405"))
        applicationInfo = app
    })
    val component = ComponentName(pkg, "$pkg.Main")
    pm.addActivityIfNotPresent(component)
    pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
        addCategory(Intent.CATEGORY_BROWSABLE)
        addCategory(Intent.CATEGORY_DEFAULT)
        addDataScheme("http")
        addDataScheme("https")
    })
}

