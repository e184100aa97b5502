// Stand-in for the landscape engine's spots: the places grandpa stands at, each of a type, at a landscape point.
package spot

class Spot(private val type: Type, private val pointId: Int) {
    enum class Type { ROAD, TREE, BENCH, BACKYARD }

    fun type(): Type = type

    fun pointId(): Int = pointId
}
