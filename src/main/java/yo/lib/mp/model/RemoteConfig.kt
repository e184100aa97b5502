package yo.lib.mp.model

/** Values the app's owner sets remotely; a key never set reads as null. */
class RemoteConfig {
    private val values = HashMap<String, String>()

    fun getString(key: String): String? = values[key]

    fun setString(key: String, value: String?) {
        if (value == null) values.remove(key) else values[key] = value
    }
}
