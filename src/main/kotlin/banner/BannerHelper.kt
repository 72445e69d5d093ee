/*
 * An empty class that Hilt can construct and inject; it has no members.
 */
package banner

import javax.inject.Inject

class BannerHelper @Inject constructor()
