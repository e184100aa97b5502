// Stand-in for the engine's sound player: records the names of the sounds it is asked to play.
package sound

class SoundPlayer {
    val played = ArrayList<String>()

    fun play(name: String) {
        played.add(name)
    }
}
