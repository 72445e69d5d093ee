package C1

import android.content.Context
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import java.util.Locale

/** The device's locale list, in its order of preference. */
class j_2(private val locales: LocaleListCompat) {
    /** The i-th locale, or null past the end of the list. */
    fun c(i: Int): Locale? = locales.get(i)

    companion object {
        fun c(context: Context): j_2 = j_2(ConfigurationCompat.getLocales(context.resources.configuration))
    }
}
