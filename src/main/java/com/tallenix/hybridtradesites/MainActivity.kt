/*
 * Hosts the app's single activity, which takes the user through region selection, pre-launch
 * screens and then the main navigation host. It also connects sign-in flows to TradeAuthManager.
 * onCreate installs a crash handler, the locale receiver and the app state. It then either
 * restores a saved session and locale flags and goes straight to startSetup, or shows region
 * selection first. startSetup hands TradeAuthManager a launcher callback that runs one
 * authorization at a time and reports back through stored callbacks. onResume starts session
 * events and location updates, resumes an in-progress update and refetches the session, and
 * onPause ends those events and stops location updates.
 */
package com.tallenix.hybridtradesites

import analytics.SessionEventHelper
import analytics.SessionEventType
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.LocaleManagerCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.util.Consumer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import api.MobileAPIRepository
import app.AppState
import auth.TradeAuthManager
import auth.TradeAuthState
import banner.BannerHelper
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.gson.Gson
import core.PushNotificationHelper
import core.SiteConfig
import core.StartupTracker
import dagger.hilt.android.AndroidEntryPoint
import dealer.DealerRepository
import flags.FeatureFlagRepository
import javax.inject.Inject
import kotlinx.coroutines.launch
import locale.Country
import locale.Language
import locale.LocaleFlagStore
import localeflags.LocaleFlags
import location.LocationHelper
import navigation.IntentNavigationManager
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse
import onboarding.RegionSelectionScreen
import prelaunch.PreLaunchScreen
import receiver.LocaleChangeReceiver
import regions.Region
import request.SessionRequest
import services.LocationStore
import services.OneSignalManager
import session.Session
import settings.SettingsHelper
import startup.AppInitializer
import theme.AppTheme
import tracking.LocationUpdates
import ui.AppNavHost
import ui.UpdateRequiredScreen

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    // Don't allow tradeAuth to happen simultaneously
    private var tokenRequestPending: Boolean = false
    /**
     * Replaced by each accepted launch request in startSetup and called by the token exchange with
     * either a response or an exception; the initial value ignores both.
     */
    private var tokenResultCallback: (TokenResponse?, AuthorizationException?) -> Unit =
        { _: TokenResponse?, _: AuthorizationException? -> }
    /**
     * Called when the authorization activity returns any result code other than RESULT_OK.
     */
    private var tokenRequestCancelCallback: () -> Unit = {}
    // Set once the fallback screen has replaced the app content
    private var fallbackShown: Boolean = false
    // The crash handler this instance installed and the one it wrapped, put back in onDestroy
    private var crashHandler: Thread.UncaughtExceptionHandler? = null
    private var previousCrashHandler: Thread.UncaughtExceptionHandler? = null

    @Inject
    lateinit var pushNotificationHelper: PushNotificationHelper
    @Inject
    lateinit var sessionEventHelper: SessionEventHelper
    @Inject
    lateinit var mobileAPIRepository: MobileAPIRepository
    private lateinit var locationHelper: LocationHelper
    @Inject
    lateinit var bannerHelper: BannerHelper
    @Inject
    lateinit var oneSignalManager: OneSignalManager
    @Inject
    lateinit var intentNavigationManager: IntentNavigationManager
    @Inject
    lateinit var dealerRepository: DealerRepository
    @Inject
    lateinit var settingsHelper: SettingsHelper
    @Inject
    lateinit var featureFlagRepository: FeatureFlagRepository

    /**
     * Registered as a property initializer because launchers must exist before the activity is
     * started. On RESULT_OK it parses the authorization response, exchanges its code for tokens
     * and passes the outcome to tokenResultCallback. If the result carries no data or no parsable
     * response, neither stored callback runs.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            tokenRequestPending = false
            when (result.resultCode) {
                RESULT_OK -> {
                    result.data?.let { data ->
                        AuthorizationResponse.fromIntent(data)?.let { resp ->
                            val service = AuthorizationService(this)
                            service
                                .performTokenRequest(resp.createTokenExchangeRequest()) { tokenResponse, exception ->
                                    service.dispose()
                                    tokenResultCallback(tokenResponse, exception)
                                }
                        }
                    }
                }

                else -> {
                    tokenRequestCancelCallback()
                }
            }
        }
    /**
     * Registered in setupDisplay and unregistered in onDestroy.
     */
    private val localeChangeReceiver = LocaleChangeReceiver()

    /**
     * Composes the main app, unless the update-required screen already owns the content.
     */
    private fun displayApplication() {
        if (!fallbackShown) {
            setContent {
                val navController = rememberNavController()
                var route by remember {
                    // Remembered so recomposition does not re-resolve the launching intent; later
                    // intents update route through the listener below.
                    mutableStateOf(intentNavigationManager.resolveRoute(lifecycleScope, intent))
                }
                // Follow intents delivered while the activity is running
                DisposableEffect(Unit) {
                    val listener = Consumer<Intent> { newIntent ->
                        route = intentNavigationManager.resolveRoute(lifecycleScope, newIntent)
                    }
                    // The listener is removed when this composition leaves, for example when
                    // setContent replaces it.
                    addOnNewIntentListener(listener)
                    onDispose {
                        removeOnNewIntentListener(listener)
                    }
                }
                val signedIn by TradeAuthState.isSignedIn.observeAsState()
                val notificationsEnabled by oneSignalManager.notificationsEnabled.observeAsState()
                val context = LocalContext.current
                // Reruns whenever either value changes, and registers only when both are true; a
                // LiveData with no value yet yields null, which counts as not true.
                LaunchedEffect(notificationsEnabled, signedIn) {
                    if (notificationsEnabled == true && signedIn == true) {
                        pushNotificationHelper.register(context)
                    }
                }
                // Navigates each time route changes to a non-null destination; a null route leaves
                // the host on its start destination.
                LaunchedEffect(route) {
                    route?.let { destination ->
                        navController.navigate(destination)
                    }
                }
                AppTheme {
                    AppNavHost(navController)
                }
            }
        }
    }

    /**
     * Shows the pre-launch flow, whose onOpenApplication callback switches the content to
     * displayApplication.
     */
    private fun displayPreLaunchScreens() {
        if (!fallbackShown) {
            setContent {
                AppTheme {
                    PreLaunchScreen(onOpenApplication = { displayApplication() })
                }
            }
        }
    }

    /**
     * Does not check fallbackShown itself; onActivityResult sets the flag first so the other
     * display methods cannot overwrite this screen.
     */
    private fun showFallbackScreen() {
        setContent {
            AppTheme {
                UpdateRequiredScreen()
            }
        }
    }

    /**
     * Wraps whatever default handler is current: it ends the WATCHLIST and NEWSSTAND session
     * events and then delegates; if no default handler was set, only the events are ended.
     */
    private fun installCrashHandler() {
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        previousCrashHandler = defaultHandler
        crashHandler = Thread.UncaughtExceptionHandler { t: Thread, e: Throwable ->
            sessionEventHelper.session(this, SessionEventType.WATCHLIST)
                .end()
            sessionEventHelper.session(this, SessionEventType.NEWSSTAND)
                .end()
            defaultHandler?.uncaughtException(t, e)
        }
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

    // Restores the saved session and locale flags; true only when both were saved
    private fun restoreState(bundle: Bundle?): Boolean {
        // Read under the same resource key that onSaveInstanceState writes. The session is
        // installed in AppState and refreshed before the locale flags are restored.
        val storedSession = bundle?.getString(getString(R.string.main_resource_session))
            ?.let {
                Gson()
                    .fromJson(it, Session::class.java)
                    .also { session ->
                        AppState.getInstance()
                            .session = session!!
                        AppState.getInstance()
                            .refresh(restoreLocale = true)
                    }
            }
        val storedLocFlags =
            bundle?.getString(getString(R.string.main_resource_localeFlags))
                ?.let {
                    // Only the flag map is kept. LocaleFlagStore is initialised before the map is
                    // stored.
                    Gson()
                        .fromJson(it, LocaleFlags::class.java)
                        .localeFlagMap
                        .also { flags ->
                            LocaleFlagStore.init(this)
                            LocaleFlagStore.setFlags(flags!!)
                        }
                }
        // A bundle holding only one of the two values still applies that value, but returns false,
        // so onCreate shows region selection.
        return storedSession != null && storedLocFlags != null
    }

    /**
     * Runs right after super.onCreate and before any state is restored, so the crash handler,
     * receiver and AppState attachment exist on both startup paths.
     */
    private fun setupDisplay() {
        enableEdgeToEdge()
        installCrashHandler()
        // Constructed for its side effects only
        AppInitializer()
        registerReceiver(localeChangeReceiver, IntentFilter(Intent.ACTION_LOCALE_CHANGED))
        AppState.getInstance()
            .attach(this)
    }

    /**
     * Reads authConfiguration from the AppState session, so a session must already be restored or
     * chosen. The first lambda refreshes dealers and the second launches authorization intents.
     */
    private fun startSetup() {
        TradeAuthManager.initialize(
            this,
            AppState.getInstance()
                .session
                .authConfiguration,
            SiteConfig.current()
                .clientId,
            { dealerRepository.refresh() },
            { intent, onTokenResult, onTokenRequestCancel ->
                if (!tokenRequestPending) {
                    // While a request is pending, further launch requests are dropped and their
                    // callbacks never run.
                    tokenRequestPending = true
                    tokenResultCallback = onTokenResult
                    tokenRequestCancelCallback = onTokenRequestCancel
                    activityResultLauncher.launch(intent)
                }
            })
        AppState.getInstance()
            .refresh(restoreLocale = true)
        AppState.getInstance()
            .pushNotificationHelper = pushNotificationHelper
        // With permission, the pre-launch screens wait for the location attempt, and a null
        // location skips the store update; without permission they show at once.
        if (locationHelper.hasLocationPermission()) {
            locationHelper.requestLocation { location ->
                location?.let { LocationStore.update(it.latitude, it.longitude) }
                displayPreLaunchScreens()
            }
        } else {
            displayPreLaunchScreens()
        }
    }

    /**
     * Stores the region chosen by its index in Region.entries, where an out-of-range index throws.
     * It then relaunches the package's launch activity in a cleared task so startup runs again
     * with that region.
     */
    private fun restartApp(selectedRegionIndex: Int) {
        AppState.getInstance()
            .selectedRegion = Region.entries[selectedRegionIndex]
        val context = AppState.getInstance()
            .context
        val packageManager = context.packageManager
        // Uses the context held by AppState, not this activity, for the package lookup and the
        // launch.
        val intent = packageManager.getLaunchIntentForPackage(context.packageName)!!
        Intent.makeRestartActivityTask(intent.component!!)
            .apply {
                context.startActivity(this)
            }
    }

    // Overrides

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A declined or failed immediate update pins the update-required screen; a successful
            // one finishes the activity.
            WORKFLOW_UPDATE_REQUEST_CODE ->
                if (resultCode != RESULT_OK) {
                    fallbackShown = true
                    showFallbackScreen()
                } else {
                    finish()
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        locationHelper = LocationHelper(this)
        // Called before super.onCreate, as the splash screen library requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setupDisplay()
        val restoredWithInstanceState = restoreState(savedInstanceState)
        if (restoredWithInstanceState) {
            startSetup()
        } else {
            // Without restorable state, the user picks a region first: the first callback
            // continues into startSetup and the second relaunches the app with the chosen region
            // index.
            setContent {
                AppTheme {
                    RegionSelectionScreen(
                        { startSetup() },
                        { index -> restartApp(index) },
                        R.drawable.region_image
                    )
                }
            }
            // Started only on this path, not when state is restored.
            StartupTracker.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(localeChangeReceiver)
        // A recreated activity installs its own handler; this one must not stay chained in front
        if (Thread.getDefaultUncaughtExceptionHandler() === crashHandler) {
            Thread.setDefaultUncaughtExceptionHandler(previousCrashHandler)
        }
    }

    /**
     * Ends the four session types that onResume starts; the crash handler ends only WATCHLIST and
     * NEWSSTAND.
     */
    override fun onPause() {
        super.onPause()
        // send session end event
        sessionEventHelper.session(this, SessionEventType.WATCHLIST)
            .end()
        sessionEventHelper.session(this, SessionEventType.NEWSSTAND)
            .end()
        sessionEventHelper.session(this, SessionEventType.REGION)
            .end()
        sessionEventHelper.session(this, SessionEventType.LANGUAGE)
            .end()
        LocationUpdates.stop(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Results from request for location permission
            LOCATION_PERMISSION_REQUEST_CODE -> {
                // An empty result array means the request was interrupted, and it is treated like
                // a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationHelper.requestLocation { location ->
                        location?.let { LocationStore.update(it.latitude, it.longitude) }
                        // Granted is published only after the location attempt finishes, so
                        // observers see it with the location already stored if one was found.
                        AppState.getInstance()
                            .locationPermissionState
                            .update(true)
                    }
                } else {
                    // Permission denied
                    AppState.getInstance()
                        .locationPermissionState
                        .update(false)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with LocationUpdates.stop in onPause.
        LocationUpdates.start(this)
        // Resume an update that is already in progress
        AppState.getInstance()
            .appUpdateManager
            .appUpdateInfo
            .addOnSuccessListener { updateInfo ->
                if (updateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    AppState.getInstance()
                        .appUpdateManager
                        .startUpdateFlowForResult(
                            updateInfo,
                            AppUpdateType.IMMEDIATE,
                            this,
                            WORKFLOW_UPDATE_REQUEST_CODE
                        )
                }
            }
        // Send session start events
        sessionEventHelper.session(this, SessionEventType.WATCHLIST)
            .start()
        sessionEventHelper.session(this, SessionEventType.NEWSSTAND)
            .start()
        sessionEventHelper.session(this, SessionEventType.REGION)
            .start()
        sessionEventHelper.session(this, SessionEventType.LANGUAGE)
            .start()
        val context = applicationContext
        // A new fetch is launched on every resume; lifecycleScope cancels it when the activity is
        // destroyed.
        lifecycleScope.launch {
            try {
                val prefs = context.getSharedPreferences("CountryRegionLanguage", MODE_PRIVATE)
                val dealerCode = SiteConfig.current()
                    .dealerCode
                // Stored values win. Otherwise the device's first locale is used, and then the USA
                // or EN code if that locale is null.
                var country = prefs.getString("region", null)
                if (country == null) {
                    val locale = LocaleManagerCompat.getSystemLocales(context)
                        .get(0)
                    // For a device locale of en-GB with nothing stored, country becomes GB here
                    // and language becomes en-GB below.
                    country = locale?.country ?: Country.USA.code
                }
                var language = prefs.getString("language", null)
                if (language == null) {
                    val locale = LocaleManagerCompat.getSystemLocales(context)
                        .get(0)
                    language = locale?.toLanguageTag() ?: Language.EN.code
                }
                val apiResponse = mobileAPIRepository.fetchSession(
                    SessionRequest(
                        dealerCode = dealerCode,
                        country = country,
                        language = language
                    )
                )

                // A successful fetch replaces the session and refreshes AppState with locale
                // restoration, just as restoreState does.
                AppState.getInstance()
                    .session = apiResponse
                AppState.getInstance()
                    .refresh(restoreLocale = true)
            } catch (exception: Exception) {
                // Keep the current session when the request fails
            }
            // Outside the try, so flags are refreshed whether or not the session fetch failed.
            featureFlagRepository.refreshFlags()
        }
    }

    /**
     * Writes the session and locale flags as JSON under the keys restoreState reads, which is what
     * lets a recreated activity skip region selection.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(
            getString(R.string.main_resource_session),
            Gson()
                .toJson(AppState.getInstance().session)
        )
        outState.putString(
            getString(R.string.main_resource_localeFlags),
            Gson()
                .toJson(
                    LocaleFlags(
                        localeFlagMap = LocaleFlagStore.getFlags()
                    )
                )
        )
    }

    companion object {
        /**
         * Matched in onActivityResult for the immediate update flow started in onResume.
         */
        private const val WORKFLOW_UPDATE_REQUEST_CODE = 7923
        /**
         * Matched in onRequestPermissionsResult to handle the location permission answer.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 99
    }
}
