/*
 * Shows the regions as a radio list under an image and a title, followed by a Continue button. The
 * marked region is computed once, when the screen enters composition. A pick is reported as an
 * index into Region.entries, and saving it is left to the caller.
 */
package onboarding

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.AppState
import com.tallenix.hybridtradesites.R
import regions.Region

/**
 * The image, the regions with the selected one marked, and Continue. Picking another region hands
 * its index to onRegionSelected.
 */
@Composable
fun RegionSelectionScreen(onContinue: () -> Unit, onRegionSelected: (Int) -> Unit, @DrawableRes image: Int) {
    // Remembered without keys, so a later change to selectedRegion does not move the mark while
    // this screen stays in composition.
    val selected = remember {
        // The saved region wins. Otherwise the session's country decides, and a country with no
        // Region leaves nothing marked: "FR" gives null.
        AppState.getInstance().let { it.selectedRegion ?: Region.forCountry(it.session.country) }
    }
    Column(modifier = Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Image(painterResource(image), stringResource(R.string.region_image_description), Modifier.size(96.dp))
        Text(stringResource(R.string.region_title), style = MaterialTheme.typography.headlineSmall)
        Region.entries.forEachIndexed { index, region ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth().selectable(selected = region == selected) {
                    // Tapping the row that is already marked does nothing. The index follows
                    // declaration order, so CANADA reports 1.
                    if (region != selected) onRegionSelected(index)
                }
            ) {
                // onClick is null, so the whole row takes the tap and the radio button only shows
                // the state.
                RadioButton(selected = region == selected, onClick = null)
                Text(region.displayName)
            }
        }
        Button(onClick = onContinue) { Text(stringResource(R.string.region_continue)) }
    }
}
