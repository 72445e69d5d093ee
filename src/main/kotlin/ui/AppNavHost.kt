/*
 * Defines the app's navigation. The home screen shows the region, the sign-in state and the site,
 * and a page route shows any site URL in a WebView. There is also an update-required screen.
 * Routes builds and checks the route strings that IntentNavigationManager resolves and NavHost
 * matches.
 */
package ui

import android.net.Uri
import android.webkit.WebView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.AppState
import auth.TradeAuthManager
import auth.TradeAuthState
import com.tallenix.hybridtradesites.R
import core.SiteConfig
import java.util.Locale

/** The app's routes: home, and a page of the site. */
object Routes {
    const val HOME = "home"
    private const val PAGE_PREFIX = "page?url="
    /**
     * The {url} placeholder becomes the argument that the page destination reads.
     */
    const val PAGE = "$PAGE_PREFIX{url}"

    /**
     * The URL is encoded so its slashes and query marks stay inside the argument: page("a/b?c=1")
     * gives "page?url=a%2Fb%3Fc%3D1".
     */
    fun page(url: String) = PAGE_PREFIX + Uri.encode(url)

    /**
     * Only the prefix is checked, so any page URL passes.
     */
    fun isKnown(route: String) = route == HOME || route.startsWith(PAGE_PREFIX)
}

@Composable
fun AppNavHost(navController: NavHostController) {
    NavHost(navController = navController, startDestination = Routes.HOME) {
        composable(Routes.HOME) { HomeScreen() }
        // A missing argument gives an empty URL.
        composable(Routes.PAGE) { entry -> SitePage(entry.arguments?.getString("url").orEmpty(), Modifier.fillMaxSize()) }
    }
}

@Composable
private fun HomeScreen() {
    val signedIn by TradeAuthState.isSignedIn.observeAsState(false)
    // The country is read during composition and not observed, so a change to the session shows
    // only after a recomposition.
    val country = AppState.getInstance().session.country
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text(stringResource(R.string.home_region, Locale("", country).displayCountry))
        if (signedIn) {
            Text(stringResource(R.string.home_signed_in))
        } else {
            Button(onClick = { TradeAuthManager.signIn() }) { Text(stringResource(R.string.home_sign_in)) }
        }
        // The weight makes the page fill the space left under the text and the button.
        SitePage(SiteConfig.current().siteUrl, Modifier.weight(1f))
    }
}

/** A page of the site in a WebView. */
@Composable
private fun SitePage(url: String, modifier: Modifier) {
    // The URL is loaded only when the view is created, so a later change to url does not reload
    // the page.
    AndroidView(factory = { context -> WebView(context).apply { loadUrl(url) } }, modifier = modifier)
}

@Composable
fun UpdateRequiredScreen() {
    Column(modifier = Modifier.fillMaxSize().padding(24.dp)) {
        Text(stringResource(R.string.update_required_title), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.update_required_text))
    }
}
