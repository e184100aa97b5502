// Example of the host's part: builds the stand-in landscape, runs one grandpa script to its end and prints what happens.
package host

import app.grandpa.GrandpaPigPursuitScript
import app.grandpa.GrandpaPigSleddingScript
import app.grandpa.GrandpaWellScript

import landscape.Landscape

/** Arguments: pursuit, sledding or well; the season (summer, winter); "indoors" to start grandpa at home. */
fun main(args: Array<String>) {
    val season = args.getOrElse(1) { "summer" }
    val landscape = Landscape(season)
    val grandpa = landscape.grandpa()
    if ("indoors" in args) {
        grandpa.setOutdoors(false)
        grandpa.spine().setVisible(false)
    }
    val script = when (val name = args.getOrElse(0) { "well" }) {
        "pursuit" -> GrandpaPigPursuitScript()
        "sledding" -> GrandpaPigSleddingScript()
        "well" -> GrandpaWellScript()
        else -> error("unknown script $name: pursuit, sledding or well")
    }
    script.setActor(grandpa.spine())
    if (!script.isAvailable()) {
        println("${script.id()} is not available in $season")
        return
    }
    grandpa.runScript(script)
    val spine = grandpa.spine()
    val played = landscape.soundPlayer().played
    var heard = 0
    var ms = 0L
    while (!script.isFinished()) {
        landscape.tick(100)
        ms += 100
        if (ms % 1000 == 0L || script.isFinished()) {
            val animation = spine.spineObject().getState().getCurrent(0)?.getAnimationName()
            println("%5.1fs x=%.0f z=%.0f anim=%s visible=%s sounds=%s".format(
                ms / 1000f, spine.getWorldX(), spine.getWorldZ(), animation, spine.isVisible, played.subList(heard, played.size)))
            heard = played.size
        }
    }
}
