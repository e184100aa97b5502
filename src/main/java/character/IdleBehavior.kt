package character

import rs.lib.mp.spine.SpineTrackEntry

import script.ActorScript

/** The character idles for one pass of its idle animation, which loops when [setLooped] says so. */
class IdleBehavior : ActorScript("idle") {
    private var looped = false
    private var entry: SpineTrackEntry? = null

    fun setLooped(looped: Boolean) {
        this.looped = looped
    }

    override fun onStart() {
        entry = actor().spineObject().setAnimation(0, "idle", looped)
    }

    override fun onStep() {
        if (entry?.isComplete() != false) finish(true)
    }
}
