package organizer

/**
 * A landscape's list entry: shortId starts as the landscape id, and enabled starts false.
 */
class LandscapeViewItem(val category: String, val landscapeId: String) {
    var enabled = false
        private set
    var shortId: String = landscapeId
    var thumbnailUrl: String? = null

    fun setEnabled(b: Boolean) {
        enabled = b
    }
}
