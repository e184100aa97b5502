package yo.core.options

/** The server chosen in place of ServerConfig's; null when none is. */
object ServerOptions {
    private var serverOverride: String? = null

    fun getServerOverride(): String? = serverOverride

    fun setServerOverride(value: String?) {
        serverOverride = value
    }
}
