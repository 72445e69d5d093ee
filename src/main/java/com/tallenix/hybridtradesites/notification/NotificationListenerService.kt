package com.tallenix.hybridtradesites.notification

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.iterable.iterableapi.IterableFirebaseMessagingService
import core.PushNotificationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Custom FirebaseMessagingService that:
 * 1. Passes every message to Iterable's [IterableFirebaseMessagingService] first.
 * 2. Shows our own notification via [PushNotificationHelper] when the helper accepts the
 *    message, then hands the message on to the default Firebase handling.
 */
class NotificationListenerService : FirebaseMessagingService() {

    /**
     * Retrieves the current Firebase token through Iterable on the IO dispatcher.
     */
    companion object {
        /**
         * Runs on Dispatchers.IO so the lookup stays off the caller's thread; it must be called
         * from a coroutine.
         */
        suspend fun getToken(): String = withContext(Dispatchers.IO) {
            IterableFirebaseMessagingService.getFirebaseToken()
        }
    }

    /**
     * Every message reaches Iterable first and then the default Firebase handling, whether or not
     * the helper shows a notification.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Let Iterable handle the message first.
        IterableFirebaseMessagingService.handleMessageReceived(this, remoteMessage)

        val pushHandler = PushNotificationHelper.handler
        // Only display our own notification when the helper accepts the message.
        if (pushHandler.shouldShow(remoteMessage)) {

            // Extract information from the push
            val pushLoad = pushHandler.extract(remoteMessage)

            // Display the push
            pushHandler.show(this, pushLoad)
        }

        // Forward the message to the default implementation.
        super.onMessageReceived(remoteMessage)
    }

    /**
     * Only Iterable is told about the refresh; the default onNewToken is not called.
     */
    override fun onNewToken(token: String) {
        // Let Iterable register the refreshed token.
        IterableFirebaseMessagingService.handleTokenRefresh()
    }
}
