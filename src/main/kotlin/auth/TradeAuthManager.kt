/*
 * Keeps the signed-in state and runs AppAuth's authorization code flow. initialize must run before
 * signIn, because signIn reads the lateinit activity, endpoints, client id and callbacks that
 * initialize stores. signIn builds the request and hands its intent to the launch callback. When
 * that callback receives an access token, TradeAuthState records the token and raises isSignedIn
 * before onSignedIn runs.
 */
package auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import core.SiteConfig
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse
import session.AuthConfiguration

/** Whether a user is signed in, and the access token of that user. */
object TradeAuthState {
    val isSignedIn = MutableLiveData(false)

    /**
     * Volatile, so a token written on one thread is seen at once by readers on other threads.
     */
    @Volatile
    var accessToken: String? = null
        private set

    /**
     * The token is set before the flag, so an observer of isSignedIn already finds it. Setting
     * value directly requires the main thread.
     */
    internal fun signedIn(token: String) {
        accessToken = token
        isSignedIn.value = true
    }
}

/** Sign-in with AppAuth's code flow against the session's sign-in endpoints. */
object TradeAuthManager {
    private lateinit var activity: Activity
    private lateinit var authConfiguration: AuthConfiguration
    private lateinit var clientId: String
    private lateinit var onSignedIn: () -> Unit
    private lateinit var launch: (Intent, (TokenResponse?, AuthorizationException?) -> Unit, () -> Unit) -> Unit

    fun initialize(
        activity: Activity,
        authConfiguration: AuthConfiguration,
        clientId: String,
        onSignedIn: () -> Unit,
        launch: (Intent, (TokenResponse?, AuthorizationException?) -> Unit, () -> Unit) -> Unit
    ) {
        this.activity = activity
        this.authConfiguration = authConfiguration
        this.clientId = clientId
        this.onSignedIn = onSignedIn
        this.launch = launch
    }

    /** Hands the authorization intent to the launch callback; a token signs the user in, an error or a cancel does not. */
    fun signIn() {
        val configuration = AuthorizationServiceConfiguration(
            Uri.parse(authConfiguration.authorizationEndpoint), Uri.parse(authConfiguration.tokenEndpoint)
        )
        val request = AuthorizationRequest.Builder(
            configuration, clientId, ResponseTypeValues.CODE, Uri.parse(SiteConfig.current().redirectUri)
        ).build()
        val service = AuthorizationService(activity)
        val intent = service.getAuthorizationRequestIntent(request)
        // The service is disposed as soon as the intent is built, because only the intent is
        // launched.
        service.dispose()
        // Only a non-null access token signs the user in. The error argument and the cancel
        // callback do nothing.
        launch(intent, { token, _ ->
            token?.accessToken?.let {
                TradeAuthState.signedIn(it)
                onSignedIn()
            }
        }, {})
    }
}
