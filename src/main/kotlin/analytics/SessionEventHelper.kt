package analytics

import android.content.Context
import android.os.SystemClock
import android.util.Log
import java.util.EnumMap
import javax.inject.Inject
import javax.inject.Singleton

enum class SessionEventType { WATCHLIST, NEWSSTAND, REGION, LANGUAGE }

/** Timed sessions, one per [SessionEventType]; ending a started one logs an event with its duration. */
@Singleton
class SessionEventHelper @Inject constructor() {
    private val sessions = EnumMap<SessionEventType, EventSession>(SessionEventType::class.java)

    @Suppress("UNUSED_PARAMETER")
    fun session(context: Context, type: SessionEventType): EventSession =
        synchronized(sessions) { sessions.getOrPut(type) { EventSession(type) } }

    class EventSession(private val type: SessionEventType) {
        private var startedAt: Long? = null

        @Synchronized
        fun start() {
            startedAt = SystemClock.elapsedRealtime()
        }

        /** Logs one event for a started session and clears it; a session not started logs nothing. */
        @Synchronized
        fun end() {
            val started = startedAt ?: return
            startedAt = null
            Log.i(TAG, "session_end type=$type duration_ms=${SystemClock.elapsedRealtime() - started}")
        }
    }

    companion object {
        const val TAG = "SessionEvents"
    }
}
