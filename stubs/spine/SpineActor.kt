// Stand-in for the engine's scene actor: the skeletal actor with world y, alpha, pseudo-Z, depth layer and its move modes.
package spine

import landscape.Landscape

import rs.lib.mp.spine.SpineObject

class SpineActor(name: String, landscape: Landscape) : skeleton.SpineActor(name, landscape) {
    var alpha = 1f
        private set
    /** A depth that overrides the one from world z; NaN: none. */
    var pseudoZ = Float.NaN
        private set
    var layer = 0
        private set

    fun getSpineObject(): SpineObject = spineObject()

    fun setWorldY(y: Float) {
        setWorldPosition(getWorldPosition().also { it.values()[1] = y })
    }

    fun setAlpha(alpha: Float) {
        this.alpha = alpha
    }

    fun setPseudoZ(z: Float) {
        pseudoZ = z
    }

    fun setLayer(layer: Int) {
        this.layer = layer
    }

    /** DIRECT: a velocity moves the actor for one tick; INERTIA: it keeps carrying the actor until changed. */
    enum class MoveMode { DIRECT, INERTIA }
}
