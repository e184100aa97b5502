package character

import landscape.Landscape

import script.ActorScript

import skeleton.SpineActor

/** The grandpa character: his actor, body and motion, whether he is outdoors, and his script. */
class Grandpa(private val landscape: Landscape, private val spine: SpineActor) {
    private val body = Body(spine.spineObject())
    private val motion = Motion()
    private var outdoors = true
    private var script: ActorScript? = null

    fun landscape(): Landscape = landscape

    fun spine(): SpineActor = spine

    fun body(): Body = body

    fun motion(): Motion = motion

    fun isOutdoors(): Boolean = outdoors

    fun setOutdoors(outdoors: Boolean) {
        this.outdoors = outdoors
    }

    fun setWalkSpeed(speed: Float) {
        body.setWalkSpeed(speed)
    }

    /** Makes [script] grandpa's running script, on his actor, and starts it. */
    fun runScript(script: ActorScript) {
        script.setActor(spine)
        this.script = script
        script.start()
    }

    /** [dt] in milliseconds. */
    fun tick(dt: Long) {
        script?.tick(dt)
    }
}
