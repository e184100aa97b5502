package yo.lib.mp.model.landscape

/** The landscapes the app knows, by id. */
object LandscapeInfoCollection {
    private val infos = HashMap<String, LandscapeInfo>()

    fun put(info: LandscapeInfo) {
        infos[checkNotNull(info.id)] = info
    }

    fun getOrNull(id: String?): LandscapeInfo? = id?.let { infos[it] }
}
