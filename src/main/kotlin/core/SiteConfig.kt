/*
 * Reads the site's settings from string resources and records when the app last started fresh.
 * current builds a new SiteConfig from the running application's resources, so
 * TradeSitesApplication.instance must be set before it is called.
 */
package core

import android.content.res.Resources
import com.tallenix.hybridtradesites.R
import com.tallenix.hybridtradesites.TradeSitesApplication

/** The site's settings, from res/values. */
data class SiteConfig(
    val clientId: String,
    val dealerCode: String,
    val apiBaseUrl: String,
    val redirectUri: String,
    val pushAppId: String,
    val authorizationEndpoint: String,
    val tokenEndpoint: String,
    val siteUrl: String
) {
    companion object {
        /**
         * Nothing is cached: each call reads all eight strings again, using the resources of the
         * current configuration.
         */
        fun current(): SiteConfig = from(TradeSitesApplication.instance.resources)

        private fun from(res: Resources) = SiteConfig(
            clientId = res.getString(R.string.site_client_id),
            dealerCode = res.getString(R.string.site_dealer_code),
            apiBaseUrl = res.getString(R.string.site_api_base_url),
            redirectUri = res.getString(R.string.site_redirect_uri),
            pushAppId = res.getString(R.string.site_push_app_id),
            authorizationEndpoint = res.getString(R.string.site_authorization_endpoint),
            tokenEndpoint = res.getString(R.string.site_token_endpoint),
            siteUrl = res.getString(R.string.site_url)
        )
    }
}

/** Records when the app last started fresh (not restored). */
object StartupTracker {
    @Volatile
    var startedAt: Long? = null
        private set

    fun start() {
        // elapsedRealtime counts from boot and includes deep sleep, so differences between two
        // readings stay correct when the wall clock changes.
        startedAt = android.os.SystemClock.elapsedRealtime()
    }
}
