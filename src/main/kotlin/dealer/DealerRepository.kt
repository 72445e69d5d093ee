package dealer

import api.MobileAPIRepository
import core.SiteConfig
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

data class Dealer(val code: String, val name: String)

/** The site's dealer, fetched from the mobile API and kept. */
@Singleton
class DealerRepository @Inject constructor(private val api: MobileAPIRepository) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    var dealer: Dealer? = null
        private set

    /** Fetches the dealer in its own coroutine; a failure keeps the dealer it had. */
    fun refresh() {
        scope.launch {
            try {
                dealer = api.fetchDealer(SiteConfig.current().dealerCode)
            } catch (exception: Exception) {
                // Keep the current dealer
            }
        }
    }
}
