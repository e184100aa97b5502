package location

import spot.Spot

/** Where grandpa stands: his spot. */
class GrandpaLocation(private var spot: Spot) {
    fun spot(): Spot = spot

    fun setSpot(spot: Spot) {
        this.spot = spot
    }

    fun spotType(): Spot.Type = spot.type()

    /** A target is in reach when the landscape has it and he does not stand there already. */
    fun canReach(target: Spot?): Boolean = target != null && target !== spot
}
