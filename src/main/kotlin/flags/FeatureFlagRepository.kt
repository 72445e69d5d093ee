package flags

import api.MobileAPIRepository
import app.AppState
import javax.inject.Inject
import javax.inject.Singleton
import locale.LocaleFlagStore

@Singleton
class FeatureFlagRepository @Inject constructor(private val api: MobileAPIRepository) {
    /** Fetches the flags of the session's country and language; a failure keeps the flags it had. */
    suspend fun refreshFlags() {
        val session = AppState.getInstance().session
        try {
            LocaleFlagStore.setFlags(api.fetchFlags(session.country, session.language))
        } catch (exception: Exception) {
            // Keep the current flags
        }
    }
}
