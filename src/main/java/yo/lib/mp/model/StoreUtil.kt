package yo.lib.mp.model

object StoreUtil {
    /** The app's download link for every store (the link the landscape share sends too). */
    fun getShortDownloadFreeUrl(): String = "https://links.example/download"
}
