package yo.lib.mp.model.options

import server.ServerConfig
import yo.core.options.ServerOptions

/** The app's options; toString() dumps their values. */
class Options {
    override fun toString(): String =
        "options: serverOverride=${ServerOptions.getServerOverride()}, serverName=${ServerConfig.getServerName()}, " +
            "mapServerName=${DebugOptions.mapServerName}"
}
