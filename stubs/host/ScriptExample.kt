// Example of the host's part: builds the stand-in landscape, runs one grandpa script to its end and prints what happens.
package host

import app.grandpa.GrandpaPigPursuitScript
import app.grandpa.GrandpaPigSleddingScript
import app.grandpa.GrandpaWanderScript
import app.grandpa.GrandpaWellScript

import core.AppFlags

import landscape.Landscape

/**
 * Arguments: pursuit, sledding, well, wander or swimming (the scene); the season (summer, winter);
 * "indoors" to start grandpa at home; "atwater" to start the swimming scene at the water's edge; "debug" for the debug build's short waits. The wander runs for 3 minutes.
 */
fun main(args: Array<String>) {
    AppFlags.isDebug = "debug" in args
    val season = args.getOrElse(1) { "summer" }
    val landscape = Landscape(season)
    val grandpa = landscape.grandpa()
    if ("indoors" in args) {
        grandpa.setOutdoors(false)
        grandpa.spine().setVisible(false)
    }
    if (args.getOrElse(0) { "well" } == "swimming") return runSwimming(landscape, "atwater" in args)
    val script = when (val name = args.getOrElse(0) { "well" }) {
        "pursuit" -> GrandpaPigPursuitScript()
        "sledding" -> GrandpaPigSleddingScript()
        "well" -> GrandpaWellScript()
        "wander" -> GrandpaWanderScript()
        else -> error("unknown script $name: pursuit, sledding, well, wander or swimming")
    }
    script.setActor(grandpa.spine())
    if (!script.isAvailable()) {
        println("${script.id()} is not available in $season")
        return
    }
    grandpa.runScript(script)
    val end = if (script is GrandpaWanderScript) 180_000L else Long.MAX_VALUE
    // A spot move hands grandpa a fresh wander, so the loop follows his running script.
    tickAndPrint(landscape, end) { grandpa.script()?.isFinished() != false }
}

/**
 * Ticks [landscape] by 100 ms until [done] or [end] ms, printing each second (and at the end) grandpa's position,
 * animation, visibility and the sounds played since the last line.
 */
fun tickAndPrint(landscape: Landscape, end: Long = Long.MAX_VALUE, done: () -> Boolean) {
    val spine = landscape.grandpa().spine()
    val played = landscape.soundPlayer().played
    var heard = 0
    var ms = 0L
    while (!done() && ms < end) {
        landscape.tick(100)
        ms += 100
        if (ms % 1000 == 0L || done()) {
            val animation = spine.spineObject().getState().getCurrent(0)?.getAnimationName()
            println("%5.1fs x=%.0f z=%.0f anim=%s visible=%s sounds=%s".format(
                ms / 1000f, spine.getWorldX(), spine.getWorldZ(), animation, spine.isVisible, played.subList(heard, played.size)))
            heard = played.size
        }
    }
}
