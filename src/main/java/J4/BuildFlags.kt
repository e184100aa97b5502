package J4

object BuildFlags {
    /** A test build: the stores' test SKUs are sold instead of the real ones. */
    var isTest = false
}
