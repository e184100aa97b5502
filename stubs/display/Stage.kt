// Stand-in for the engine's stage: a viewport rectangle set by the host.
package display

class Rect(val left: Float, val right: Float) {
    fun width(): Float = right - left
}

class Viewport(val rect: Rect)

class Stage(width: Float) {
    private val viewport = Viewport(Rect(0f, width))

    fun viewport(): Viewport = viewport
}
