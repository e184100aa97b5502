package app.grandpa

import character.Body
import character.Grandpa
import character.Motion

import landscape.Climate
import landscape.Group
import landscape.Landmarks
import landscape.Landscape
import landscape.WaitCondition

import rs.core.log

import rs.lib.mp.spine.SpineObject

import sound.SoundPlayer

import spine.SpineActor

import state.State

import kotlin.random.Random

/**
 * A scene the landscape plays with a character. The host gives it the character
 * (Grandpa.runScene), checks [isReady], then calls [start] (setupScene) once and [tick] with the
 * elapsed milliseconds. The current state gets update(seconds) until it calls onFinish; queued
 * states then start in turn (a state's first update comes on the next tick), and updateScene runs
 * whenever the queue is empty. While the scene runs, the actor's animation mixes come from
 * getTransitionTime and the motion's velocity carries the actor. FinishState ends the scene.
 */
abstract class BaseScene(private val id: String) {
    private var character: Grandpa? = null
    private val states = ArrayDeque<State>()
    private var current: State? = null
    private var characterState = 0
    private var finished = false
    private val waitCondition = WaitCondition()
    private val group = Group()

    fun id(): String = id

    fun bind(character: Grandpa) {
        this.character = character
    }

    fun isFinished(): Boolean = finished

    /** Set by the host: the state the character is in when the scene starts. */
    fun setCharacterState(state: Int) {
        characterState = state
    }

    fun isInState(state: Int): Boolean = characterState == state

    open fun isReady(): Boolean = true

    open fun setupScene() {
    }

    /** Runs when the state queue is empty. */
    open fun updateScene() {
    }

    /** The animation of a move: by default the gait that AnimState set. */
    open fun getCurrentAnimationName(f: Float, localTrackTime: Boolean): String? = getBody().gait()

    /** The mix time from animation [cur] to [next]. */
    open fun getTransitionTime(cur: String, next: String): Float = 0.2f

    fun enqueue(state: State) {
        state.bind(this)
        states.addLast(state)
    }

    /** Queues a state that runs [block] and ends. */
    fun enqueueAction(block: () -> Unit) = enqueue(object : State() {
        override fun getName(): String = "action"

        override fun start() {
            block()
            onFinish()
        }
    })

    fun getRandom(): Random = Random

    fun getCharacter(): Grandpa = checkNotNull(character) { "scene $id has no character" }

    fun getLandscape(): Landscape = getCharacter().landscape()

    fun getClimate(): Climate = Climate(getLandscape().season())

    fun getLandmarks(): Landmarks = Landmarks(getLandscape())

    fun getBody(): Body = getCharacter().body()

    fun getMotion(): Motion = getCharacter().motion()

    fun getActor(): SpineActor = getCharacter().spine()

    fun getSpineAnim(): SpineObject = getActor().getSpineObject()

    fun getSkeleton(): SpineObject = getActor().getSpineObject()

    fun getSoundPlayer(): SoundPlayer = getLandscape().soundPlayer()

    /** The scene owns what it plays on the home door. */
    fun getOwner(): Any = this

    fun getWaitCondition(): WaitCondition = waitCondition

    fun getGroup(): Group = group

    /** Shows the actor at landmark [landmarkId] plus ([dx], [dz]). */
    fun placeAt(landmarkId: Int, dx: Float, dz: Float) {
        val p = getLandmarks().getLandmark(landmarkId).getPosition().getCoords()
        getActor().setWorldX(p[0] + dx)
        getActor().setWorldZ(p[1] + dz)
        spawn()
    }

    fun setLayer(layer: Int) {
        getActor().setLayer(layer)
    }

    /** Shows the actor where he is. */
    fun spawn() {
        getActor().setVisible(true)
    }

    fun start() {
        log("scene $id start")
        getSpineAnim().getState().mixes = ::getTransitionTime
        setupScene()
    }

    fun tick(dt: Long) {
        if (finished) return
        val seconds = dt / 1000f
        current?.let {
            it.update(seconds)
            if (it.isFinished()) current = null
        }
        while (!finished && current == null) {
            if (states.isEmpty()) updateScene()
            val next = states.removeFirstOrNull() ?: break
            log("$id: ${next.getName()}")
            next.start()
            if (!next.isFinished()) current = next
        }
        if (!finished) getMotion().carry(getActor(), seconds)
    }

    /** Ends the scene: the queue is dropped and the actor's mixes are its own again. */
    fun finish() {
        if (finished) return
        finished = true
        states.clear()
        current = null
        getSpineAnim().getState().mixes = null
        log("scene $id finish")
    }

    companion object {
        fun getVariants(): List<String> = listOf("default")
    }
}
