package character

import geom.Point

/** Grandpa's velocity (x, y, z per second), set while he walks. */
class Motion {
    private val velocity = Point(0f)

    fun velocity(): Point = velocity
}
