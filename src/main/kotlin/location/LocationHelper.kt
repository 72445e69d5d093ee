/*
 * Checks and requests the location permission for an activity, and reads the last known location.
 * The companion's checks take a plain Context, so code that has no activity can use them too.
 */
package location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class LocationHelper(private val activity: Activity) {

    fun hasLocationPermission(): Boolean = hasLocationPermission(activity)

    /** Hands the best enabled provider's last location to the callback, or null. */
    @SuppressLint("MissingPermission")
    fun requestLocation(callback: (Location?) -> Unit) {
        val manager = activity.getSystemService(LocationManager::class.java)
        // Without the permission no provider is picked, so the callback receives null.
        val provider = if (hasLocationPermission()) bestProvider(manager) else null
        // The callback runs at once on the caller's thread. A provider that has no cached fix also
        // yields null.
        callback(provider?.let { manager.getLastKnownLocation(it) })
    }

    /** Asks for the location permission; the answer reaches the activity with [REQUEST_CODE]. */
    fun requestLocationPermission() {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE)
    }

    companion object {
        const val REQUEST_CODE = 99
        private val PERMISSIONS =
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        /**
         * Either permission is enough, so coarse location alone counts as granted.
         */
        fun hasLocationPermission(context: Context): Boolean = PERMISSIONS.any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * Empty Criteria with enabledOnly set to true chooses only among enabled providers. It
         * returns null when none is enabled.
         */
        fun bestProvider(manager: LocationManager): String? = manager.getBestProvider(Criteria(), true)
    }
}
