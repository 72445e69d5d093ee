package app

import android.app.Activity
import android.app.LocaleManager
import android.content.Context
import android.os.Build
import android.os.LocaleList
import androidx.core.app.LocaleManagerCompat
import androidx.lifecycle.LiveData
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import core.PushNotificationHelper
import core.SiteConfig
import java.util.Locale
import locale.Country
import locale.Language
import regions.Region
import session.AuthConfiguration
import session.Session

/** The application's state: its context, session, region and what the screens observe. */
class AppState private constructor() {
    lateinit var context: Context
        private set
    lateinit var appUpdateManager: AppUpdateManager
    lateinit var session: Session
    var pushNotificationHelper: PushNotificationHelper? = null
    var locationPermissionState = LocationPermissionState()
        private set

    private val preferences get() = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** The region picked on the region screen; its country code is what onResume asks the session for. */
    var selectedRegion: Region?
        get() = Region.forCountry(preferences.getString(KEY_REGION, null))
        set(value) {
            preferences.edit().putString(KEY_REGION, value?.country?.code).apply()
        }

    /** Keeps the application context (starting over for a new application) and makes the update manager. */
    fun attach(activity: Activity) {
        val application = activity.applicationContext
        if (!::context.isInitialized || context !== application) {
            context = application
            session = defaultSession(application)
            pushNotificationHelper = null
            locationPermissionState = LocationPermissionState()
        }
        appUpdateManager = AppUpdateManagerFactory.create(application)
    }

    /** With restoreLocale, the session's language becomes the app's locale. */
    fun refresh(restoreLocale: Boolean) {
        if (!restoreLocale) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getSystemService(LocaleManager::class.java).applicationLocales =
                LocaleList.forLanguageTags(session.language)
        } else {
            Locale.setDefault(Locale.forLanguageTag(session.language))
        }
    }

    private fun defaultSession(context: Context): Session {
        val site = SiteConfig.current()
        val locale = LocaleManagerCompat.getSystemLocales(context).get(0)
        return Session(
            country = locale?.country?.takeIf { it.isNotEmpty() } ?: Country.USA.code,
            language = locale?.toLanguageTag() ?: Language.EN.code,
            authConfiguration = AuthConfiguration(site.authorizationEndpoint, site.tokenEndpoint)
        )
    }

    /** Whether the location permission was granted; null until it was asked for. */
    class LocationPermissionState : LiveData<Boolean>() {
        fun update(granted: Boolean) {
            value = granted
        }
    }

    companion object {
        const val PREFERENCES = "CountryRegionLanguage"
        const val KEY_REGION = "region"
        private val instance = AppState()

        fun getInstance(): AppState = instance
    }
}
