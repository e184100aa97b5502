// Example of the host's part for a scene: starts grandpa's swimming scene in the stand-in landscape and prints what happens.
package host

import app.grandpa.GrandpaSwimmingScene

import landscape.Landscape

/** Runs grandpa's swimming scene to its end, if the landscape's climate lets it start; [atWater]: he starts at landmark 18. */
fun runSwimming(landscape: Landscape, atWater: Boolean) {
    val scene = GrandpaSwimmingScene()
    // The scene's state 1: grandpa is already at the water's edge (landmark 18) and jumps in from there.
    if (atWater) scene.setCharacterState(1)
    if (!landscape.grandpa().runScene(scene)) {
        println("${scene.id()} is not ready in ${landscape.season()}")
        return
    }
    val spine = landscape.grandpa().spine()
    val played = landscape.soundPlayer().played
    var heard = 0
    var ms = 0L
    while (!scene.isFinished()) {
        landscape.tick(100)
        ms += 100
        if (ms % 1000 == 0L || scene.isFinished()) {
            val animation = spine.spineObject().getState().getCurrent(0)?.getAnimationName()
            println("%5.1fs x=%.0f z=%.0f anim=%s visible=%s sounds=%s".format(
                ms / 1000f, spine.getWorldX(), spine.getWorldZ(), animation, spine.isVisible, played.subList(heard, played.size)))
            heard = played.size
        }
    }
}
