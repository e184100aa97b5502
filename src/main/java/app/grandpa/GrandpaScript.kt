package app.grandpa

import action.Action

import character.ActivityDecision
import character.Body
import character.Grandpa
import character.Motion

import display.Container
import display.Projector
import display.Stage

import geom.Point

import landscape.Landscape
import landscape.Route

import rs.lib.mp.spine.SpineObject
import rs.lib.mp.spine.SpineTrackEntry

import script.ActorScript

import skeleton.SpineActor

import sound.SoundPlayer

import kotlin.random.Random

/**
 * A script of grandpa's landscape: the world reached through its actor, his route, direction and
 * home, and the hooks his walks read (pickAnimationName, getTransitionDuration,
 * createHomeOutScript).
 */
abstract class GrandpaScript(id: String) : ActorScript(id) {
    private var route: Route? = null
    private val offset = Point(0f, 0f)
    private var idleTime = 0f

    fun randomSource(): Random = Random

    /** Also gets grandpa back to his plain state: default walk, no speed provider, shown while outdoors. */
    override fun prepare() {
        super.prepare()
        body().reset()
        actor().setVisible(grandpa().isOutdoors())
    }

    /** The answer to an activity offered to grandpa while this script runs. */
    open fun acceptActivity(activityId: String): ActivityDecision = ActivityDecision.ACCEPT

    fun landscape(): Landscape = actor().landscape()

    fun grandpa(): Grandpa = landscape().grandpa()

    fun pig(): SpineActor = landscape().pig()

    fun grandpaSpine(): SpineActor = grandpa().spine()

    fun skeleton(): SpineObject = actor().spineObject()

    fun animator(): SpineObject = actor().spineObject()

    fun body(): Body = grandpa().body()

    fun motion(): Motion = grandpa().motion()

    fun container(): Container = landscape().content()

    fun stage(): Stage = landscape().stage()

    fun projector(): Projector = landscape().projector()

    fun soundPlayer(): SoundPlayer = landscape().soundPlayer()

    fun season(): String = landscape().season()

    fun offset(): Point = offset

    fun setRoute(route: Route) {
        this.route = route
    }

    fun route(): Route? = route

    fun placeAtRouteStart() {
        jumpToPoint(checkNotNull(route).points().first())
    }

    fun setDirection(direction: Int) {
        actor().setDirection(direction)
    }

    fun direction(): Int = actor().getDirection()

    fun setIdleTime(time: Float) {
        idleTime = time
    }

    fun isOutOfHome(side: Int): Boolean = grandpa().isOutdoors()

    fun jumpToPoint(pointId: Int) {
        val p = landscape().point(pointId).values()
        actor().setWorldX(p[0])
        actor().setWorldZ(p[1])
    }

    /** Queues the way out: createHomeOutScript's first animation on the actor, the second on the home door. */
    fun leaveHome(side: Int) {
        addAction(HomeOut(createHomeOutScript(side)))
    }

    /** Plays [name] on the actor's track 0, mixed as getTransitionDuration says; one already playing goes on. */
    fun playAnimation(name: String, loop: Boolean): SpineTrackEntry? {
        val current = animator().getState().getCurrent(0)
        if (current != null && current.getAnimationName() == name) return current
        val entry = animator().setAnimation(0, name, loop)
        entry?.setMixDuration(getTransitionDuration(current?.getAnimationName() ?: "", name))
        return entry
    }

    /** The walk animation for a walk [angle] degrees off the horizontal: by default the action's name. */
    open fun pickAnimationName(angle: Float, perspective45: Boolean): String = body().actionName()

    open fun getTransitionDuration(fromAnimation: String, toAnimation: String): Float = 0.2f

    /** The (actor, home door) animations of leaving home through [direction]. */
    open fun createHomeOutScript(direction: Int): Pair<String, String> = Pair("home_out", "open_home_out")

    private inner class HomeOut(private val animations: Pair<String, String>) : Action() {
        private var entry: SpineTrackEntry? = null

        override val name: String
            get() = "homeOut"

        override fun startTakeWater() {
            jumpToPoint(landscape().getHome().doorPoint())
            actor().setVisible(true)
            grandpa().setOutdoors(true)
            entry = playAnimation(animations.first, false)
            landscape().getHome().play(animations.second)
        }

        override fun updateTakeWater(dt: Float) {
            if (entry?.isComplete() != false) complete()
        }
    }
}
