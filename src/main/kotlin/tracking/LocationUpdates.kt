/*
 * Feeds location updates into LocationStore while the permission holds, through one shared
 * listener. start and stop work as a pair: because the listener is a single object, stop removes
 * what start registered.
 */
package tracking

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationListenerCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.location.LocationRequestCompat
import androidx.core.content.ContextCompat
import location.LocationHelper
import services.LocationStore

/** While the location permission is granted, location updates go into [LocationStore]. */
object LocationUpdates {
    private val listener = LocationListenerCompat { LocationStore.update(it.latitude, it.longitude) }

    @SuppressLint("MissingPermission")
    fun start(context: Context) {
        // Without the permission, or without an enabled provider, start returns without
        // registering anything.
        if (!LocationHelper.hasLocationPermission(context)) return
        val manager = context.getSystemService(LocationManager::class.java)
        val provider = LocationHelper.bestProvider(manager) ?: return
        // Requests an update about every 60 seconds and delivers it on the main thread.
        LocationManagerCompat.requestLocationUpdates(
            manager, provider, LocationRequestCompat.Builder(INTERVAL_MS).build(),
            ContextCompat.getMainExecutor(context), listener
        )
    }

    fun stop(context: Context) {
        LocationManagerCompat.removeUpdates(context.getSystemService(LocationManager::class.java), listener)
    }

    private const val INTERVAL_MS = 60_000L
}
