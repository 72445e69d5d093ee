/*
 * Drives MainActivity end to end under Robolectric against a MobileApiStub server that the
 * companion starts once for the whole class. Tests launch through launch or openHome, act on the
 * Compose tree by visible label through the shared helpers, and settle the main looper after each
 * step so background requests and recomposition land before any assertion. The @Before hook resets
 * the process-wide sign-in flag, and the @After hook closes whichever controller is current, so
 * every test must assign controller.
 */
package com.tallenix.hybridtradesites

import analytics.SessionEventHelper
import analytics.SessionEventType
import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.LocaleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.LocaleList
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import app.AppState
import auth.TradeAuthState
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.iterable.iterableapi.IterableFirebaseMessagingService
import core.PushNotificationHelper
import core.SiteConfig
import core.StartupTracker
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import locale.LocaleFlagStore
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import services.LocationStore
import session.AuthConfiguration
import session.Session
import stubs.MobileApiStub

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MainActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val screen get() = texts(activity.window.decorView)
    private val prefs get() = app.getSharedPreferences(AppState.PREFERENCES, Context.MODE_PRIVATE)

    @Before
    fun signedOut() {
        // TradeAuthState lives for the whole process, so a sign-in from an earlier test would
        // otherwise carry into this one.
        TradeAuthState.isSignedIn.value = false
    }

    /** Compose's main-thread dispatcher outlives the test: leave it nothing pending when Robolectric clears the looper. */
    @After
    fun close() {
        controller.close()
        settle(200)
    }

    private fun launch(intent: Intent? = null): MainActivity {
        // setup() runs create, start, postCreate, resume and visible, and the short settle lets
        // the first composition and any startup requests finish.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        settle(300)
        return activity
    }

    private fun click(label: String) {
        // Invokes the click action of the nearest clickable node at or above the one showing
        // label; first{} throws if no node shows that text, which fails the test.
        clickAction(activity.window.decorView, label)()
        settle(300)
    }

    /** Fresh start, Continue, and the pre-launch screen (location already granted) to home. */
    private fun openHome(intent: Intent? = null) {
        // Granting this up front lets Continue lead straight to the pre-launch screen with its
        // Open button, skipping the location prompt that
        // continueLeadsThroughSetupAndPreLaunchToHome answers.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        launch(intent)
        click("Continue")
        click("Open")
    }

    private fun loadedUrls() = webViews(activity.window.decorView).map { shadowOf(it).lastLoadedUrl }

    @Test
    fun freshStartShowsRegionScreenAndStartsTracker() {
        // Moving the clock forward first means a tracker start time of zero cannot pass the >=
        // check below.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        val startedAt = SystemClock.elapsedRealtime()
        launch()
        assertTrue(screen.containsAll(listOf("Choose your region", "United States", "Canada", "Germany", "Region", "Continue")))
        assertTrue(StartupTracker.startedAt!! >= startedAt)
    }

    @Test
    fun pickingAnotherRegionStoresItAndRestartsTheLauncherActivity() {
        launch()
        // Picking the region already in effect (home later shows United States by default) starts
        // no activity.
        click("United States")
        assertNull(shadowOf(app).nextStartedActivity)
        click("Canada")
        assertEquals("CA", prefs.getString(AppState.KEY_REGION, null))
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            restart.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    @Test
    fun continueLeadsThroughSetupAndPreLaunchToHome() {
        launch()
        click("Continue")
        assertTrue("Allow location" in screen)
        click("Allow location")
        val request = shadowOf(activity).lastRequestedPermission
        // The test expects the location request to use code 99, and answers it with a denial to
        // show that setup still moves on.
        assertEquals(99, request.requestCode)
        activity.onRequestPermissionsResult(99, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        settle(300)
        click("Open")
        assertTrue(screen.containsAll(listOf("Region: United States", "Sign in")))
        assertEquals(listOf(SiteConfig.current().siteUrl), loadedUrls())
    }

    @Test
    fun intentRoutesNavigateAndUnknownOnesStayHome() {
        openHome(Intent().putExtra(PushNotificationHelper.EXTRA_ROUTE, "nowhere"))
        assertTrue("Sign in" in screen)
        val link = "https://www.example.com/listing/42"
        // A VIEW link on the site's host replaces the WebView's page; the link on another host
        // below leaves the page as it was.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        assertTrue(settle { loadedUrls() == listOf(link) })
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.example.org/x")))
        settle(500)
        assertEquals(listOf(link), loadedUrls())

        val routed = "https://www.example.com/auction/7"
        close()
        // A route built with ui.Routes.page and passed at launch opens its page directly instead
        // of staying home.
        openHome(Intent().putExtra(PushNotificationHelper.EXTRA_ROUTE, ui.Routes.page(routed)))
        assertTrue(settle { loadedUrls() == listOf(routed) })
    }

    private fun startSignIn(): Intent {
        click("Sign in")
        // The sign-in click starts an activity for a result, and its intent carries the
        // authorization intent and the serialized request as extras.
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    @Test
    fun signInExchangesTheCodeFetchesTheDealerAndRegistersThePushToken() {
        installBrowser(app)
        openHome()
        val started = startSignIn()
        @Suppress("DEPRECATION")
        val authorize = started.getParcelableExtra<Intent>("authIntent")!!.data.toString()
        // Plays the browser's part: requests the authorize URL from the stub server with redirects
        // turned off and reads the redirect that carries the code back.
        val connection = URL(authorize).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        val redirect = Uri.parse(connection.getHeaderField("Location"))
        // Builds the response the sign-in activity would return, from the original request plus
        // the parameters in the redirect URI.
        val response = AuthorizationResponse.Builder(AuthorizationRequest.jsonDeserialize(started.getStringExtra("authRequest")!!))
            .fromUri(redirect).build()
        // Delivering the response as RESULT_OK triggers the activity's code exchange with the stub
        // server.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, response.toIntent())

        assertTrue(settle { TradeAuthState.isSignedIn.value == true })
        // The stub maps each access token it issued to a user, so a hit proves the app's token
        // came from that exchange.
        val user = server.accessTokens[TradeAuthState.accessToken]
        assertNotNull(user)
        assertTrue(settle { activity.dealerRepository.dealer?.code == SiteConfig.current().dealerCode })
        // The push token registered for that user must equal the Firebase token that the Iterable
        // service reports.
        assertTrue(settle { server.pushTokens[user] == IterableFirebaseMessagingService.getFirebaseToken() })
        assertTrue("Signed in" in screen)
    }

    @Test
    fun cancelledSignInStaysSignedOutAndCanStartAgain() {
        installBrowser(app)
        openHome()
        // A cancelled result with no data must leave the user signed out, and a second Sign in
        // click must still start a new request.
        shadowOf(activity).receiveResult(startSignIn(), Activity.RESULT_CANCELED, null)
        settle(300)
        assertFalse(TradeAuthState.isSignedIn.value!!)
        assertTrue("Sign in" in screen)
        assertNotNull(startSignIn())
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun resumeFetchesTheSessionForTheDeviceLocaleOrStoredRegionThenTheFlags() {
        launch()
        val state = AppState.getInstance()
        // Waits until the session reports DE and the flags for it have arrived, polling for up to
        // settle's ten-second default.
        assertTrue(settle { state.session.country == "DE" && LocaleFlagStore.getFlags()["translated"] == true })
        assertEquals("de-DE", state.session.language)
        assertEquals("https://localhost:8443/token", state.session.authConfiguration.tokenEndpoint)
        val locales = app.getSystemService(LocaleManager::class.java)
        assertEquals("de-DE", locales.applicationLocales.toLanguageTags())

        state.selectedRegion = regions.Region.CANADA
        // A pause and resume fetches the session again for the stored region, while the language
        // still follows the device locale.
        controller.pause().resume()
        assertTrue(settle { state.session.country == "CA" && LocaleFlagStore.getFlags()["financing"] == true })
        assertEquals("de-DE", state.session.language)

        // The locale receiver puts the session's locale back
        locales.applicationLocales = LocaleList.forLanguageTags("en-US")
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        settle(300)
        assertEquals("de-DE", locales.applicationLocales.toLanguageTags())
    }

    @Test
    fun aFailedSessionRequestKeepsTheSessionAndStillRefreshesFlags() {
        // commit() writes synchronously, so the region is already stored when the launch reads it.
        prefs.edit().putString(AppState.KEY_REGION, "ZZ").commit()
        launch()
        val before = AppState.getInstance().session
        // With region ZZ stored, the session request is expected to fail; the flags still arrive,
        // with these two values.
        assertTrue(settle { LocaleFlagStore.getFlags()["financing"] == true && LocaleFlagStore.getFlags()["metricUnits"] == false })
        assertEquals(before, AppState.getInstance().session)
        assertEquals("US", before.country)
    }

    @Test
    fun pauseLogsEachStartedSessionOnce() {
        launch()
        // Pausing once and then clearing the log drops the first session's lines, so only the next
        // pause is counted.
        controller.pause()
        ShadowLog.clear()
        controller.resume()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        controller.pause()
        val events = ShadowLog.getLogsForTag(SessionEventHelper.TAG).map { it.msg }
        // Expects one session_end line per SessionEventType, in declaration order, each with the
        // five seconds advanced above.
        assertEquals(SessionEventType.entries.map { "session_end type=$it duration_ms=5000" }, events)
        activity.sessionEventHelper.session(activity, SessionEventType.WATCHLIST).end()
        assertEquals(4, ShadowLog.getLogsForTag(SessionEventHelper.TAG).size)
    }

    /** Play's fake manager with an immediate update in progress; it records the flow that is resumed. */
    private class InProgressUpdateManager(activity: Activity) : FakeAppUpdateManager(activity) {
        /**
         * Each resumed flow, stored as its update type and request code; an entry is added only
         * while an update is already in progress.
         */
        val resumed = mutableListOf<Pair<Int, Int>>()

        init {
            setUpdateAvailable(2, AppUpdateType.IMMEDIATE)
            // Starting the flow through super, with request code 1, lets the fake manager accept
            // the user's answer; settle runs the success listener on the main looper.
            getAppUpdateInfo().addOnSuccessListener { super.startUpdateFlowForResult(it, AppUpdateType.IMMEDIATE, activity, 1) }
            settle(100)
            // Accepting and starting the download leave the fake reporting a developer-triggered
            // update in progress.
            userAcceptsUpdate()
            downloadStarts()
        }

        override fun startUpdateFlowForResult(info: AppUpdateInfo, type: Int, activity: Activity, code: Int): Boolean {
            if (info.updateAvailability() != UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                return super.startUpdateFlowForResult(info, type, activity, code)
            }
            resumed += type to code
            return true
        }
    }

    @Test
    fun anUpdateInProgressResumesAndItsResultDecides() {
        // Only create runs here, so the fake manager is installed on AppState before start and
        // resume check for updates.
        controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val manager = InProgressUpdateManager(activity)
        AppState.getInstance().appUpdateManager = manager
        controller.start().resume().visible()
        settle(300)
        // The activity resumed the immediate update using its request code 7923.
        assertEquals(listOf(AppUpdateType.IMMEDIATE to 7923), manager.resumed)

        click("Continue")
        // A cancelled update result holds the app on the Update required screen.
        shadowOf(activity).callOnActivityResult(7923, Activity.RESULT_CANCELED, null)
        settle(300)
        assertTrue("Update required" in screen)
        controller.pause().resume()
        settle(300)
        // Each resume resumes the in-progress update again, which adds a second record.
        assertEquals(2, manager.resumed.size)
        assertTrue("Update required" in screen)
        assertFalse(activity.isFinishing)

        shadowOf(activity).callOnActivityResult(7923, Activity.RESULT_OK, null)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun locationPermissionAnswerStoresTheLocationAndTheState() {
        launch()
        val state = AppState.getInstance().locationPermissionState
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        activity.onRequestPermissionsResult(99, permissions, intArrayOf())
        assertEquals(false, state.value)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.5; longitude = 13.4 })
        activity.onRequestPermissionsResult(99, permissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(true, state.value)
        assertEquals(52.5, LocationStore.latitude!!, 0.0)
        assertEquals(13.4, LocationStore.longitude!!, 0.0)

        // A denial sets the state back to false, but the shadow still grants the permission, and
        // the resume below relies on that.
        activity.onRequestPermissionsResult(99, permissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(false, state.value)

        // While resumed and permitted, updates reach the store; after pause they don't
        controller.pause().resume()
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.1; longitude = 11.6 })
        settle(100)
        assertEquals(48.1, LocationStore.latitude!!, 0.0)
        controller.pause()
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 1.0; longitude = 1.0 })
        settle(100)
        assertEquals(48.1, LocationStore.latitude!!, 0.0)
    }

    @Test
    fun aRecreatedActivityRestoresSessionAndFlagsAndSkipsTheRegionScreen() {
        // Captured before launch so that the check after close shows the closed activity left the
        // handler as it found it.
        val crashHandler = Thread.getDefaultUncaughtExceptionHandler()
        launch()
        val saved = Session("AU", "en-AU", AuthConfiguration("https://localhost:8443/authorize", "https://localhost:8443/token"))
        AppState.getInstance().session = saved
        LocaleFlagStore.setFlags(mapOf("auctions" to true))
        val state = Bundle()
        controller.saveInstanceState(state)
        close()
        // The destroyed instance's crash handler no longer wraps the next one's
        assertSame(crashHandler, Thread.getDefaultUncaughtExceptionHandler())
        // Changing the live state after saving shows that the values checked below come from the
        // bundle.
        AppState.getInstance().session = saved.copy(country = "GB")
        LocaleFlagStore.setFlags(emptyMap())

        controller = Robolectric.buildActivity(MainActivity::class.java).create(state)
        assertEquals(saved, AppState.getInstance().session)
        assertEquals(mapOf("auctions" to true), LocaleFlagStore.getFlags())
        controller.start().postCreate(state).resume().visible()
        settle(300)
        assertFalse("Choose your region" in screen)
        // A restored instance skips the region choice and resumes at the setup step's location
        // prompt.
        assertTrue("Allow location" in screen)
    }

    companion object {
        /**
         * Shared by every test in the class; it is started before the first test and stopped after
         * the last.
         */
        private lateinit var server: MobileApiStub

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubApi.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
        }
    }
}
