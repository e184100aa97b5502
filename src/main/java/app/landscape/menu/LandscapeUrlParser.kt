package app.landscape.menu

/** Splits a landscape url into the landscape id (before '#') and the comment after it. */
object LandscapeUrlParser {
    class UrlData(private val landscapeId: String, private val comment: String?) {
        fun getLandscapeId(): String = landscapeId

        fun getComment(): String? = comment
    }

    fun parse(url: String): UrlData =
        UrlData(url.substringBefore('#'), url.substringAfter('#', "").ifEmpty { null })
}
