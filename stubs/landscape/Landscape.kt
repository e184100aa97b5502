// Stand-in for the landscape engine: point table, routes, stage, content with grandpa, the pig and the well, home door, season, clock.
package landscape

import character.Grandpa

import display.Container
import display.Projector
import display.Stage

import geom.Point

import skeleton.SpineActor

import sound.SoundPlayer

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
}

class Landscape(private val season: String) {
    /** Point id to world (x, z); front, back and the sledding route run left to right. */
    private val points = mapOf(
        40 to Point(40, 380), 41 to Point(300, 390), 42 to Point(520, 385), 43 to Point(760, 380),
        50 to Point(40, 220), 51 to Point(400, 210), 52 to Point(760, 220),
        24 to Point(60, 300), 5 to Point(160, 310), 0 to Point(260, 320), 23 to Point(360, 330),
        1 to Point(460, 320), 21 to Point(560, 310), 22 to Point(700, 300),
        33 to Point(200, 260), 3 to Point(450, 250), 2 to Point(620, 270)
    )
    private val actors = ArrayList<SpineActor>()
    private val content = Container("content")
    private val stage = Stage(800f, 480f)
    private val projector = Projector(1f)
    private val soundPlayer = SoundPlayer()
    private val home = Home(3)
    private val routes = Routes()
    private val pig = actor("pig")
    private val grandpa = Grandpa(this, actor("grandpa"))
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

    fun home(): Home = home

    fun pig(): SpineActor = pig

    fun grandpa(): Grandpa = grandpa

    /** Advances every skeleton, then grandpa's script, by [dt] milliseconds. */
    fun tick(dt: Long) {
        actors.forEach { it.spineObject().advance(dt / 1000f) }
        grandpa.tick(dt)
    }

    private fun actor(name: String): SpineActor = SpineActor(name, this).also { actors.add(it) }
}
