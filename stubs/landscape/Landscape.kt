// Stand-in for the landscape engine: point table, routes, stage, content with grandpa, the pig and the well, home door, season, clock, spots, visitor.
package landscape

import character.Grandpa

import display.Container
import display.Projector
import display.Stage

import display.DisplayObject

import geom.Point

import location.GrandpaLocation

import move.SpotTable

import rs.core.log

import skeleton.SpineActor

import sound.SoundManager
import sound.SoundPlayer

import spine.SpineFactory

/** An ordered list of point ids. */
class Route(private val points: List<Int>) {
    fun points(): List<Int> = points
}

class Routes {
    fun pick(points: List<Int>): Route = Route(points)
}

/** Grandpa's home: its door point and the door animation last played. */
class Home(private val doorPoint: Int) {
    var animation: String? = null
        private set

    fun doorPoint(): Int = doorPoint

    fun play(animation: String) {
        this.animation = animation
    }

    /** The owner of the door's animations, when one was given. */
    var owner: Any? = null
        private set
    /** The animation (name, loop) queued after the current one. */
    var next: Pair<String, Boolean>? = null
        private set

    fun play(animation: String, owner: Any) {
        play(animation)
        this.owner = owner
    }

    fun playNext(animation: String, owner: Any, loop: Boolean) {
        next = Pair(animation, loop)
        this.owner = owner
    }
}

class Landscape(private val season: String) {
    /** Point id to world (x, z); front, back and the sledding route run left to right. */
    private val points = mapOf(
        40 to Point(40, 380), 41 to Point(300, 390), 42 to Point(520, 385), 43 to Point(760, 380),
        50 to Point(40, 220), 51 to Point(400, 210), 52 to Point(760, 220),
        24 to Point(60, 300), 5 to Point(160, 310), 0 to Point(260, 320), 23 to Point(360, 330),
        1 to Point(460, 320), 21 to Point(560, 310), 22 to Point(700, 300),
        33 to Point(200, 260), 3 to Point(450, 250), 2 to Point(620, 270),
        18 to Point(560, 360)
    )
    private val actors = ArrayList<SpineActor>()
    private val content = Container("content")
    private val stage = Stage(800f)
    private val projector = Projector(1f)
    private val soundPlayer = SoundPlayer()
    private val home = Home(3)
    private val spineFactory = SpineFactory(this)
    private val soundManager = SoundManager()
    private val routes = Routes()
    private val pig = actor("pig")
    private val grandpa = Grandpa(this, actor("grandpa"))
    private val spotTable = SpotTable(grandpa)
    private val visitor = DisplayObject("visitor").apply { setVisible(false) }
    var disposed = false

    init {
        content.addChild(grandpa.spine())
        val well = actor("well_spn")
        well.setWorldPosition(Point(floatArrayOf(220f, 0f, 250f)))
        content.addChild(well)
    }

    fun point(id: Int): Point = Point(points.getValue(id).values().copyOf())

    fun frontPoints(): List<Int> = listOf(40, 41, 42, 43)

    fun backPoints(): List<Int> = listOf(50, 51, 52)

    fun routes(): Routes = routes

    /** The 45° view applies. */
    fun perspective45(): Boolean = true

    fun season(): String = season

    fun content(): Container = content

    fun stage(): Stage = stage

    fun projector(): Projector = projector

    fun soundPlayer(): SoundPlayer = soundPlayer

    fun getHome(): Home = home

    fun getSpineFactory(): SpineFactory = spineFactory

    fun getSoundManager(): SoundManager = soundManager

    fun pig(): SpineActor = pig

    fun grandpa(): Grandpa = grandpa

    fun spotTable(): SpotTable = spotTable

    fun grandpaLocation(): GrandpaLocation = spotTable.location()

    /** The visitor who comes to grandpa: shown once spawned. */
    fun visitor(): DisplayObject = visitor

    fun spawnVisitor() {
        log("visitor comes")
        visitor.setVisible(true)
    }

    fun spawnWinterVisitor() {
        log("winter visitor comes")
        visitor.setVisible(true)
    }

    /** Advances every skeleton, then grandpa's script and his move to a spot, by [dt] milliseconds. */
    fun tick(dt: Long) {
        actors.forEach { it.spineObject().advance(dt / 1000f) }
        grandpa.tick(dt)
        spotTable.tick(dt)
    }

    /** A new actor on the clock. */
    fun actor(name: String): spine.SpineActor = spine.SpineActor(name, this).also { actors.add(it) }
}
