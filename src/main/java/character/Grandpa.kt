package character

import app.grandpa.BaseScene

import landscape.Landscape

import route.GrandpaRoute

import script.ActorScript

import spine.SpineActor

import spot.Spot

/**
 * The grandpa character: his actor, body and motion, whether he is outdoors, his script and the
 * scripts queued for him, his activities, the route and target of his walk to a spot, and his scene.
 */
class Grandpa(private val landscape: Landscape, private val spine: SpineActor) {
    private val body = Body(spine.spineObject())
    private val motion = Motion()
    private var outdoors = true
    private var script: ActorScript? = null
    private val activities = Activities()
    private var route: GrandpaRoute? = null
    private var target: Spot? = null
    val queuedScripts = ArrayDeque<ActorScript>()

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

    fun activities(): Activities = activities

    /** Occupied while he holds a target. */
    fun isOccupied(): Boolean = target != null

    fun setTarget(target: Spot?) {
        this.target = target
    }

    fun releaseTarget() {
        target = null
    }

    fun setCurrentRoute(route: GrandpaRoute?) {
        this.route = route
    }

    fun script(): ActorScript? = script

    fun hasQueuedScript(): Boolean = queuedScripts.isNotEmpty()

    fun takeQueuedScript(): ActorScript = queuedScripts.removeFirst()

    fun isDisposed(): Boolean = landscape.disposed

    /** Makes [script] grandpa's running script, on his actor, and starts it; the one it replaces ends. */
    fun runScript(script: ActorScript) {
        this.script?.finish(false)
        script.setActor(spine)
        this.script = script
        script.start()
    }

    /** [dt] in milliseconds. */
    fun tick(dt: Long) {
        script?.tick(dt)
        scene?.tick(dt)
    }

    private var scene: BaseScene? = null
    /** The look the scene chose for him. */
    var variant = "default"
        private set
    /** Set by the swim states of his scene. */
    var swimming = false
        private set

    fun setVariant(variant: String) {
        this.variant = variant
    }

    fun setSwimming(swimming: Boolean) {
        this.swimming = swimming
    }

    /** Gives [scene] grandpa as its character and, if it is ready, starts it on his tick; false if not ready. */
    fun runScene(scene: BaseScene): Boolean {
        scene.bind(this)
        if (!scene.isReady()) return false
        this.scene = scene
        scene.start()
        return true
    }
}
