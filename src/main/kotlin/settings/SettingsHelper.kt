/*
 * An empty class that Hilt can construct and inject; it has no members.
 */
package settings

import javax.inject.Inject

class SettingsHelper @Inject constructor()
