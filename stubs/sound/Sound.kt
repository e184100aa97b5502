// Stand-in for the engine's sounds: a loaded sound is a handle on its asset path.
package sound

class Sound(val path: String)

class SoundManager {
    fun loadSound(path: String): Sound = Sound(path)
}
