// Stand-in for the engine's stage: a viewport rectangle set by the host.
package display

class Rect(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    fun width(): Float = right - left
}

class Viewport(val rect: Rect)

class Stage(width: Float, height: Float) {
    private val viewport = Viewport(Rect(0f, 0f, width, height))

    fun viewport(): Viewport = viewport
}
