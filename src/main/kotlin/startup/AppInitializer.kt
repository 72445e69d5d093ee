package startup

import com.tallenix.hybridtradesites.TradeSitesApplication
import locale.LocaleFlagStore

/** Process start-up work: loads the kept feature flags, so they are there before the first refresh. */
class AppInitializer {
    init {
        LocaleFlagStore.init(TradeSitesApplication.instance)
    }
}
