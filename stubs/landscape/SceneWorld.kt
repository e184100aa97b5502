// Stand-in for the landscape engine's scene world: the climate, the landmarks on the point table, the wait condition and the character group.
package landscape

import math.Vector

/** Warm in summer only. */
class Climate(private val season: String) {
    fun isWarm(): Boolean = season == "summer"
}

class Landmark(private val position: Vector) {
    /** (x, z). */
    fun getPosition(): Vector = position
}

/** The landscape's points under their ids. */
class Landmarks(private val landscape: Landscape) {
    fun getLandmark(id: Int): Landmark = Landmark(landscape.point(id))
}

/** Set by the host; holds while [met]. */
class WaitCondition {
    var met = false

    fun isMet(): Boolean = met
}

/** The characters that act together; set by the host. */
class Group {
    var busy = false

    fun isBusy(): Boolean = busy
}
