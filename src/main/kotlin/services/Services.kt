/*
 * Keeps the device's latest coordinates and follows OneSignal's notification permission as
 * LiveData. OneSignal starts when Hilt constructs OneSignalManager.
 */
package services

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.onesignal.OneSignal
import com.onesignal.notifications.IPermissionObserver
import core.SiteConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** The latest known location of the device. */
object LocationStore {
    /**
     * Both coordinates stay null until the first update.
     */
    @Volatile
    var latitude: Double? = null
        private set
    @Volatile
    var longitude: Double? = null
        private set

    fun update(lat: Double, lng: Double) {
        latitude = lat
        longitude = lng
    }
}

/** OneSignal, started with the site's push app id; notificationsEnabled follows its notification permission. */
@Singleton
class OneSignalManager @Inject constructor(@ApplicationContext context: Context) {
    private val enabled = MutableLiveData<Boolean>()
    val notificationsEnabled: LiveData<Boolean> = enabled

    init {
        OneSignal.initWithContext(context, SiteConfig.current().pushAppId)
        // The first value uses setValue, so the manager must be constructed on the main thread.
        // Later changes arrive through postValue, which works from any thread.
        enabled.value = OneSignal.Notifications.permission
        OneSignal.Notifications.addPermissionObserver(object : IPermissionObserver {
            override fun onNotificationPermissionChange(permission: Boolean) {
                enabled.postValue(permission)
            }
        })
    }
}
