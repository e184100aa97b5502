package thumbnails

object NativeThumbnails {
    /** A built-in landscape's thumbnail ships in the app's assets. */
    fun getThumbnailUrl(landscapeId: String): String? = "file:///android_asset/landscape/$landscapeId/thumbnail.jpg"
}
