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
    tickAndPrint(landscape) { scene.isFinished() }
}
