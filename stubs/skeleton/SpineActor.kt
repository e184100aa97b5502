// Stand-in for the engine's skeletal-animation actor: world position, direction, load state and attached skeletons.
package skeleton

import display.DisplayObject

import geom.Point

import landscape.Landscape

import rs.lib.mp.spine.SpineObject

open class SpineActor(name: String, private val landscape: Landscape) : DisplayObject(name) {
    private val spineObject = SpineObject(this)
    private val position = FloatArray(3)
    private var direction = 2
    private var loaded = false
    /** Slot name to attached skeleton name. */
    val attachments = HashMap<String, String>()

    fun landscape(): Landscape = landscape

    fun spineObject(): SpineObject = spineObject

    fun getWorldX(): Float = position[0]

    fun setWorldX(x: Float) {
        position[0] = x
    }

    fun getWorldZ(): Float = position[2]

    fun setWorldZ(z: Float) {
        position[2] = z
    }

    fun getWorldPositionXZ(): Point = Point(position[0], position[2])

    /** A copy of (x, y, z). */
    fun getWorldPosition(): Point = Point(position.copyOf())

    fun setWorldPosition(p: Point) {
        p.values().copyInto(position)
    }

    /** Moves world x to the global x of the landscape's content (local and global agree). */
    fun setScreenX(x: Float) {
        position[0] = landscape.projector().toWorldX(x)
    }

    /** 1 faces -x, 2 faces +x. */
    fun getDirection(): Int = direction

    fun setDirection(direction: Int) {
        this.direction = direction
    }

    /** Loads at once, puts the actor on the landscape's content and calls [onLoaded]. */
    fun load(onLoaded: (SpineActor) -> Unit) {
        loaded = true
        landscape.content().addChild(this)
        onLoaded(this)
    }

    fun unload() {
        loaded = false
        parent?.removeChild(this)
    }

    fun isLoaded(): Boolean = loaded

    /** Attaches [skeleton] in [slot]; the placement values are not modelled. */
    fun attachSkeleton(
        name: String, skeleton: String, f1: Float, f2: Float, f3: Float, f4: Float,
        f5: Float, f6: Float, f7: Float, f8: Float, flag: Boolean, slot: String
    ) {
        attachments[slot] = skeleton
    }

    fun removeSkeletonFromSlot(slot: String) {
        attachments.remove(slot)
    }

    /** Back to the setup pose: the slots lose their colour overrides. */
    fun resetPose() {
        spineObject.slotColorTransforms.clear()
    }
}
