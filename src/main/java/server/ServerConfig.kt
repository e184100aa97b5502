/*
 * Holds the server name in process memory, "android1" until it is set.
 */
package server

object ServerConfig {
    private var serverName = "android1"

    fun getServerName(): String = serverName

    fun setServerName(name: String) {
        serverName = name
    }
}
