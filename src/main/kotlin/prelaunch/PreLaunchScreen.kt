/*
 * Shows the screen before the app opens: it asks for the location permission, then offers a button
 * that opens the app. It switches to Open when AppState's LocationPermissionState gets a value, or
 * when the permission is held at the time it recomposes.
 */
package prelaunch

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.AppState
import com.tallenix.hybridtradesites.R
import location.LocationHelper

/** Asks for the location permission while it is neither granted nor answered, then offers Open. */
@Composable
fun PreLaunchScreen(onOpenApplication: () -> Unit) {
    // The cast throws if the composition's context is not an Activity.
    val activity = LocalContext.current as Activity
    val locationHelper = remember { LocationHelper(activity) }
    val answered by AppState.getInstance().locationPermissionState.observeAsState()
    Column(modifier = Modifier.padding(24.dp)) {
        // Any recorded answer, granted or denied, shows Open, and so does a held permission. Only
        // the unanswered, ungranted case shows the request.
        if (answered == null && !locationHelper.hasLocationPermission()) {
            Text(stringResource(R.string.prelaunch_location_text))
            Button(onClick = { locationHelper.requestLocationPermission() }) {
                Text(stringResource(R.string.prelaunch_location_allow))
            }
        } else {
            Button(onClick = onOpenApplication) { Text(stringResource(R.string.prelaunch_open)) }
        }
    }
}
