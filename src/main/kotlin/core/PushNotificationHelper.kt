package core

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import api.MobileAPIRepository
import auth.TradeAuthState
import com.google.firebase.messaging.RemoteMessage
import com.tallenix.hybridtradesites.MainActivity
import com.tallenix.hybridtradesites.R
import com.tallenix.hybridtradesites.notification.NotificationListenerService
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Push notifications: [register] tells the mobile API the device's push token for the signed-in
 * user; [handler] turns a received message into the app's own notification.
 */
@Singleton
class PushNotificationHelper @Inject constructor(private val mobileAPIRepository: MobileAPIRepository) {

    /** Registers the push token for the signed-in user; a failure is tried again on the next call. */
    suspend fun register(context: Context) {
        val accessToken = TradeAuthState.accessToken ?: return
        try {
            mobileAPIRepository.registerPushToken(accessToken, NotificationListenerService.getToken(), context.packageName)
        } catch (exception: IOException) {
            // Not registered this time
        }
    }

    /** What a push message carries: its title, its text and the app route it opens (or null). */
    data class PushLoad(val title: String, val body: String, val route: String?)

    object PushHandler {
        private val nextId = AtomicInteger()

        private fun title(message: RemoteMessage): String? =
            message.notification?.title ?: message.data[KEY_TITLE]

        /** Only a message that carries a title, in its notification or its data, is shown. */
        fun shouldShow(message: RemoteMessage): Boolean = !title(message).isNullOrBlank()

        fun extract(message: RemoteMessage): PushLoad = PushLoad(
            title = title(message).orEmpty(),
            body = message.notification?.body ?: message.data[KEY_BODY].orEmpty(),
            route = message.data[EXTRA_ROUTE]
        )

        /** Posts the notification on the app's channel; its tap opens MainActivity with the route. */
        fun show(context: Context, load: PushLoad) {
            val manager = NotificationManagerCompat.from(context)
            manager.createNotificationChannel(
                NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                    .setName(context.getString(R.string.notification_channel_name))
                    .build()
            )
            val id = nextId.incrementAndGet()
            val open = Intent()
                .setClass(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_ROUTE, load.route)
            val tap = PendingIntent.getActivity(
                context, id, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(load.title)
                .setContentText(load.body)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build()
            @Suppress("MissingPermission")
            manager.notify(id, notification)
        }
    }

    companion object {
        /** The intent extra (and message data key) that holds an AppNavHost route. */
        const val EXTRA_ROUTE = "route"
        const val CHANNEL_ID = "push"
        private const val KEY_TITLE = "title"
        private const val KEY_BODY = "body"

        val handler = PushHandler
    }
}
