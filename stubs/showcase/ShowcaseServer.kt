// Stand-in for the landscape server's showcase: it holds the showcase version the server publishes.
package showcase

object ShowcaseServer {
    var version = 0
}
