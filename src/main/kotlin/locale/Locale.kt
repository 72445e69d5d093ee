package locale

import android.content.Context
import android.content.SharedPreferences

enum class Country(val code: String) {
    USA("US"), CANADA("CA"), UNITED_KINGDOM("GB"), AUSTRALIA("AU"), GERMANY("DE")
}

enum class Language(val code: String) { EN("en") }

/** The feature flags of the session's country and language, kept in preferences. */
object LocaleFlagStore {
    private var prefs: SharedPreferences? = null
    @Volatile
    private var flags: Map<String, Boolean> = emptyMap()

    /** Loads the kept flags of this context's application. */
    fun init(context: Context) {
        val store = context.getSharedPreferences("LocaleFlags", Context.MODE_PRIVATE)
        prefs = store
        flags = store.all.mapNotNull { (key, value) -> (value as? Boolean)?.let { key to it } }.toMap()
    }

    fun setFlags(flags: Map<String, Boolean>) {
        this.flags = flags
        prefs?.edit()?.clear()?.apply { flags.forEach { (key, value) -> putBoolean(key, value) } }?.apply()
    }

    fun getFlags(): Map<String, Boolean> = flags
}
