package route

import action.GoToPoint

import app.grandpa.GrandpaScript

import character.Grandpa

import location.GrandpaLocation

import spot.Spot

/** Grandpa's way from where he stands to the landscape's spot of [type]: [build] finds it, [Walk] takes him there. */
open class GrandpaRoute(private val grandpa: Grandpa, private val location: GrandpaLocation, private val type: Spot.Type) {
    private var target: Spot? = null

    fun build() {
        target = grandpa.landscape().spotTable().find(type)
    }

    fun target(): Spot? = target

    /** Walks grandpa to the target, where he then stands. */
    inner class Walk : GrandpaScript("grandpa_walk_" + type.name.lowercase()) {
        override fun onStart() {
            addAction(GoToPoint(checkNotNull(target).pointId()))
        }

        override fun onStep() {
            location.setSpot(checkNotNull(target))
            finish(true)
        }
    }
}

class BackyardRoute(grandpa: Grandpa, location: GrandpaLocation) : GrandpaRoute(grandpa, location, Spot.Type.BACKYARD)

class RoadRoute(grandpa: Grandpa, location: GrandpaLocation) : GrandpaRoute(grandpa, location, Spot.Type.ROAD)

class TreeRoute(grandpa: Grandpa, location: GrandpaLocation) : GrandpaRoute(grandpa, location, Spot.Type.TREE) {
    /** Nothing in the files tells what a tree walk sets up beyond its target; it needs nothing more here. */
    fun setUp() {
    }
}
