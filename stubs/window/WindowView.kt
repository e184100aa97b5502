// Stand-in for the renderer's window view: render() draws the main screen's view into a frame, in the screenshot mode set; it holds the stage.
package window

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import display.Container

class WindowView(private val view: View) {
    private var nextMode = 0
    private val stage = Container("stage")

    /** 0 normal, 1 screenshot, 2 square. */
    var mode = 0
        private set
    var frame: Bitmap? = null
        private set
    var frameMode = 0
        private set

    fun landscapeView(): WindowView = this

    fun renderer(): WindowView = this

    fun getStage(): Container? = stage

    fun setScreenshotMode(mode: Int) {
        nextMode = mode
    }

    fun update() {
        mode = nextMode
    }

    fun render() {
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        frame = bitmap
        frameMode = mode
    }
}
