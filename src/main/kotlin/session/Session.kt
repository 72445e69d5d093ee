package session

/** The sign-in endpoints of a session. */
data class AuthConfiguration(val authorizationEndpoint: String, val tokenEndpoint: String)

/** The mobile API's session: the country and language the app shows, and where to sign in. */
data class Session(val country: String, val language: String, val authConfiguration: AuthConfiguration)
