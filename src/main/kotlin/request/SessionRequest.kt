/*
 * Holds the dealer code, country and language that form the JSON body of the session call.
 */
package request

data class SessionRequest(val dealerCode: String, val country: String, val language: String)
