/*
 * Holds one landscape id per location id; reselecting replaces it, and a location never selected
 * resolves to null.
 */
package yo.lib.mp.model.landscape

/** The landscape chosen for each location. */
class LandscapeManager {
    private val chosen = HashMap<String, String>()

    fun selectLandscape(locationId: String, landscapeId: String) {
        chosen[locationId] = landscapeId
    }

    fun resolveLandscapeIdForLocationId(locationId: String): String? = chosen[locationId]
}
