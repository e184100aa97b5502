// Stand-in for the skeletal-animation runtime's track options: the animation, its loop flag and its start delay in seconds.
package spine

class TrackOptions(val name: String, val loop: Boolean, val delay: Float = 0f)
