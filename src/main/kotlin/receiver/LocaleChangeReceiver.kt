package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.AppState

/** Puts the session's locale back when the device's locale changes. */
class LocaleChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_LOCALE_CHANGED) {
            AppState.getInstance().refresh(restoreLocale = true)
        }
    }
}
