/*
 * Feeds Firebase messages and token callbacks to NotificationListenerService and checks the
 * results: the notifications posted through the shadow NotificationManager, the lines logged under
 * the IterableFcmStandIn tag, and the token that getToken returns.
 */
package com.tallenix.hybridtradesites.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.iterable.iterableapi.IterableFirebaseMessagingService
import core.PushNotificationHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class NotificationListenerServiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * JUnit makes a new test-class instance per test, so each test gets a freshly created service.
     */
    private val service = Robolectric.buildService(NotificationListenerService::class.java).create().get()
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Builds a data message from a bundle, where google.message_id supplies the id seen in the
     * logged handleMessageReceived lines.
     */
    private fun message(id: String, vararg pairs: Pair<String, String>) =
        RemoteMessage(Bundle().apply { putString("google.message_id", id); pairs.forEach { putString(it.first, it.second) } })

    private fun standInLog() = ShadowLog.getLogsForTag("IterableFcmStandIn").map { it.msg }

    @Test
    fun messageWithTitleShowsANotificationThatOpensItsRoute() {
        service.onMessageReceived(message("m1", "title" to "Price drop", "body" to "Now 9,000", "route" to "page?url=x"))
        // A data message without a title is still passed to the Iterable handler but shows no
        // notification.
        service.onMessageReceived(message("m2", "body" to "no title here"))
        // gcm.n.e set to 1 marks a notification payload, whose gcm.notification title and body are
        // shown as well.
        service.onMessageReceived(message("m3", "gcm.n.e" to "1", "gcm.notification.title" to "Outbid", "gcm.notification.body" to "Lot 4"))

        assertTrue(standInLog().any { it.startsWith("handleMessageReceived m1") })
        assertTrue(standInLog().any { it.startsWith("handleMessageReceived m2") })
        val shown = notifications
        // Only m1 and m3 produce notifications, in the order they arrived.
        assertEquals(listOf("Price drop", "Outbid"), shown.map { it.extras.getString(Notification.EXTRA_TITLE) })
        assertEquals(listOf("Now 9,000", "Lot 4"), shown.map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() })
        assertEquals(PushNotificationHelper.CHANNEL_ID, shown[0].channelId)
        // Tapping the notification must open MainActivity with the message's route in the route
        // extra.
        val tap = shadowOf(shown[0].contentIntent)
        assertTrue(tap.isActivityIntent)
        assertEquals("com.tallenix.hybridtradesites.MainActivity", tap.savedIntent.component!!.className)
        assertEquals("page?url=x", tap.savedIntent.getStringExtra(PushNotificationHelper.EXTRA_ROUTE))
    }

    @Test
    fun tokenComesFromTheStandInAndANewTokenRefreshesIt() {
        // getToken is a suspend function, so the test blocks on it with runBlocking.
        val token = runBlocking { NotificationListenerService.getToken() }
        assertEquals(IterableFirebaseMessagingService.getFirebaseToken(), token)
        service.onNewToken("fcm-token-2")
        assertTrue("handleTokenRefresh" in standInLog())
        assertNotEquals(token, runBlocking { NotificationListenerService.getToken() })
    }
}
