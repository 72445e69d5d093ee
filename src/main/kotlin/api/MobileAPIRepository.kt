/*
 * Sends JSON requests to the mobile API and turns the answers into objects with Gson. Each public
 * call builds a path and an optional body, then hands them to the private call. That call opens a
 * connection on the IO dispatcher, writes the body as JSON, checks the status and parses the
 * answer into the requested type. The base URL is read from SiteConfig on every request.
 */
package api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import core.SiteConfig
import dealer.Dealer
import java.io.IOException
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import request.SessionRequest
import session.Session

/** The mobile API at SiteConfig's base URL; every call throws on a failure. */
@Singleton
class MobileAPIRepository @Inject constructor() {
    private val gson = Gson()

    suspend fun fetchSession(request: SessionRequest): Session =
        call("POST", "session", request, Session::class.java)

    /**
     * A TypeToken keeps the generic map type at run time, which a plain Class cannot carry.
     */
    suspend fun fetchFlags(country: String, language: String): Map<String, Boolean> =
        call("GET", "flags?country=${encode(country)}&language=${encode(language)}", null,
            object : TypeToken<Map<String, Boolean>>() {}.type)

    suspend fun fetchDealer(dealerCode: String): Dealer =
        call("GET", "dealers/${encode(dealerCode)}", null, Dealer::class.java)

    /**
     * A null type makes call return Unit without reading the answer, so only the status matters
     * here.
     */
    suspend fun registerPushToken(accessToken: String, token: String, app: String) {
        call<Unit>("POST", "push/register", mapOf("token" to token, "app" to app), null, accessToken)
    }

    /**
     * Query values and path parts are form-encoded, so a dealer code "A B" becomes "A+B".
     */
    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

    private suspend fun <T> call(method: String, path: String, body: Any?, type: Type?, accessToken: String? = null): T =
        withContext(Dispatchers.IO) {
            val connection = URL("${SiteConfig.current().apiBaseUrl}/$path").openConnection() as HttpURLConnection
            try {
                connection.requestMethod = method
                connection.setRequestProperty("Accept", "application/json")
                accessToken?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
                if (body != null) {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(gson.toJson(body).toByteArray()) }
                }
                // Any status outside 200 to 299 ends the call with an IOException that names the
                // method, path and code.
                if (connection.responseCode !in 200..299) {
                    throw IOException("$method $path: HTTP ${connection.responseCode}")
                }
                // A null from Gson, as for an empty body, becomes an IOException, so callers never
                // receive null for T.
                @Suppress("UNCHECKED_CAST")
                if (type == null) Unit as T
                else connection.inputStream.reader().use { gson.fromJson<T>(it, type) }
                    ?: throw IOException("$method $path: empty answer")
            } finally {
                // The connection is closed in finally, whether the call returns or throws.
                connection.disconnect()
            }
        }
}
