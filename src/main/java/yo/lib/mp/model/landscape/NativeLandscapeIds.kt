package yo.lib.mp.model.landscape

/** The landscapes built into the app are named [<package>.]<short id>. */
object NativeLandscapeIds {
    fun findShortId(landscapeId: String): String? = landscapeId.substringAfterLast('.')
}
