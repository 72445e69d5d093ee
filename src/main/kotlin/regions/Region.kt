/*
 * Lists the offered regions, finds a region by its country code and names each region in the
 * default locale.
 */
package regions

import locale.Country
import java.util.Locale

/** The regions the app offers, each with its country. */
enum class Region(val country: Country) {
    UNITED_STATES(Country.USA),
    CANADA(Country.CANADA),
    UNITED_KINGDOM(Country.UNITED_KINGDOM),
    AUSTRALIA(Country.AUSTRALIA),
    GERMANY(Country.GERMANY);

    /**
     * A Locale that has only a country names that country in the default locale: "DE" gives
     * "Germany" under an English locale.
     */
    val displayName: String get() = Locale("", country.code).displayCountry

    companion object {
        fun forCountry(code: String?): Region? = entries.firstOrNull { it.country.code == code }
    }
}
