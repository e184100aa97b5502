package yo.lib.mp.model

import config.Domains
import yo.lib.mp.model.options.DebugOptions

/** Values the app's owner sets remotely; a key never set reads as null. */
class RemoteConfig {
    private val values = HashMap<String, String>()

    fun getString(key: String): String? = values[key]

    /** The radar map server's URL: the name set in the debug options, else "radar", under the root domain. */
    fun buildForecaRadarBaseUrl(): String = "https://${DebugOptions.mapServerName ?: "radar"}.${Domains.getRootDomain()}/"

    fun setString(key: String, value: String?) {
        if (value == null) values.remove(key) else values[key] = value
    }
}
