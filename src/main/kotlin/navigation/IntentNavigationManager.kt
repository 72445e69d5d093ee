package navigation

import android.content.Intent
import android.net.Uri
import core.PushNotificationHelper
import core.SiteConfig
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import ui.Routes

class IntentNavigationManager @Inject constructor() {
    /**
     * The AppNavHost route an intent asks for: a notification's route, or the page of a link on the
     * site's host; null for anything else.
     */
    @Suppress("UNUSED_PARAMETER")
    fun resolveRoute(scope: CoroutineScope, intent: Intent?): String? {
        intent?.getStringExtra(PushNotificationHelper.EXTRA_ROUTE)?.let { return it.takeIf(Routes::isKnown) }
        val link = intent?.takeIf { it.action == Intent.ACTION_VIEW }?.data ?: return null
        return if (link.host == Uri.parse(SiteConfig.current().siteUrl).host) Routes.page(link.toString()) else null
    }
}
