// Stand-in for the engine's projector: a linear map of world (x, z) to global (x, y), and back for x.
package display

import geom.Point

class Projector(private val scale: Float) {
    fun toGlobal(p: Point): Point = Point(p.values()[0] * scale, p.values()[1] * scale)

    fun toWorldX(globalX: Float): Float = globalX / scale
}
