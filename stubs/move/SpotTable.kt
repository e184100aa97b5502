// Stand-in for the landscape engine's spot table: grandpa's spots, the one he stands at, and his move to another.
package move

import character.Grandpa

import location.GrandpaLocation

import rs.core.log

import spot.Spot

import task.Task

import kotlin.math.hypot

class SpotTable(private val grandpa: Grandpa) {
    private val spots = listOf(
        Spot(Spot.Type.BENCH, 0), Spot(Spot.Type.ROAD, 43), Spot(Spot.Type.TREE, 51), Spot(Spot.Type.BACKYARD, 2),
        Spot(Spot.Type.ROAD, 40), Spot(Spot.Type.TREE, 22)
    )
    private val location = GrandpaLocation(spots.first())
    private var move: Move? = null

    fun location(): GrandpaLocation = location

    /** The first spot of [type] other than grandpa's, null when there is none. */
    fun find(type: Spot.Type): Spot? = spots.find { it.type() == type && it !== location.spot() }

    /** A move is under way. */
    fun isActive(): Boolean = move != null

    /** The spot after grandpa's in the table. */
    fun nextSpot(): Spot = spots[(spots.indexOf(location.spot()) + 1) % spots.size]

    /**
     * Moves grandpa to [spot]: after the time his walk there would take, he stands at its point, and
     * [onDone] gets the move's task.
     */
    fun moveTo(spot: Spot, onDone: (Task) -> Unit) {
        log("grandpa moves to the ${spot.type()} spot")
        val move = Move(spot)
        move.onFinishSignal.add { onDone(move) }
        this.move = move
        move.start()
    }

    /** [dt] in milliseconds. */
    fun tick(dt: Long) {
        move?.advance(dt / 1000f)
    }

    private inner class Move(private val spot: Spot) : Task() {
        private val target = grandpa.landscape().point(spot.pointId()).values()
        private var left = hypot(target[0] - grandpa.spine().getWorldX(), target[1] - grandpa.spine().getWorldZ()) / grandpa.body().walkSpeed()

        override fun doStart() {
        }

        fun advance(dt: Float) {
            left -= dt
            if (left > 0f) return
            val actor = grandpa.spine()
            actor.setWorldX(target[0])
            actor.setWorldZ(target[1])
            location.setSpot(spot)
            move = null
            done()
        }
    }
}
