package yo.lib.mp.model.options

object DebugOptions {
    /** The map server's name; null means the one in the radar URL. */
    var mapServerName: String? = null
}
