package com.tallenix.hybridtradesites.ui.view.pushnotification.oneSignal

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.onesignal.user.subscriptions.IPushSubscriptionObserver
import com.onesignal.user.subscriptions.PushSubscriptionChangedState
import F8.OneSignalProvider
import Hb.PushViewModel
import Y3.SessionManager
import db.PushTag

/**
 * A composable that keeps the OneSignal user tags in sync with the signed-in user and
 * refreshes [PushViewModel] once the push subscription is opted in and has an id.
 */
@Composable
fun OneSignalPushNotificationObserver(
    userId: Int?,
    viewModel: PushViewModel = viewModel(),
) {
    val context = LocalContext.current

    // Whenever the user changes, add the internal CRM id and central auth id tags when
    // a session exists, or remove both tags when there is no user.
    LaunchedEffect(userId) {
        // A non-null userId with no current session changes no tags, so tags from an earlier user
        // stay in place.
        if (userId != null) {
            SessionManager.instance.currentSession()?.let { session ->
                val tags = buildMap {
                    // Tag values come from the session, not from userId; userId only chooses
                    // between adding and removing.
                    put(PushTag.INTERNAL_CRMID.key, session.crmId)
                    put(PushTag.CENTRAL_USER_AUTH_ID.key, session.authId)
                }
                OneSignalProvider.get().addTags(tags)
            }
        } else {
            OneSignalProvider.get().removeTags(
                listOf(
                    PushTag.INTERNAL_CRMID.key,
                    PushTag.CENTRAL_USER_AUTH_ID.key,
                )
            )
        }
    }

    // Create a DisposableEffect to observe changes in the push-subscription state.
    // We don't need to keep any keys, so DisposableEffect(Unit) runs once when this composable
    // enters composition and automatically cleans up when it leaves composition.
    DisposableEffect(Unit) {
        // The observer keeps the viewModel and context from the first composition; later values
        // are not picked up while this stays composed.
        createPushSubscriptionEffect(viewModel, context, this)
    }
}

private fun createPushSubscriptionEffect(
    viewModel: PushViewModel,
    context: Context,
    scope: DisposableEffectScope
): DisposableEffectResult {
    // Build a change observer that refreshes our ViewModel when the subscription is opted in
    // and already has an id.
    val observer = object : IPushSubscriptionObserver {
        // Runs on every subscription change, so refresh can run more than once; the id is read
        // from OneSignalProvider, not from state.current.
        override fun onPushSubscriptionChange(state: PushSubscriptionChangedState) {
            // state.current is the new push subscription, and .optedIn tells us if we can receive pushes
            if (state.current.optedIn && OneSignalProvider.get().pushSubscription.id != "") {
                viewModel.refresh(context)
            }
        }
    }

    // Register the observer with OneSignal.
    OneSignalProvider.get().pushSubscription.addObserver(observer)

    // Return a DisposableEffectResult that removes the observer when the composable leaves
    // composition.
    return object : DisposableEffectResult {
        override fun dispose() {
            // Removes the same instance that was added, so each registration is paired with one
            // removal.
            OneSignalProvider.get().pushSubscription.removeObserver(observer)
        }
    }
}
