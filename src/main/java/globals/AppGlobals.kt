/*
 * Creates each notification controller once, with the object, and hands it out; getContext passes
 * ContextHolder's context through.
 */
package globals

import android.content.Context
import core.ContextHolder
import notification.WeatherNotificationController

/** App-wide singletons. */
object AppGlobals {
    /**
     * The ids 1 and 2 differ, so posting one notification never replaces the other.
     */
    private val rainNotificationController = WeatherNotificationController(1, "rain", "Rain", "Rain is coming")
    private val temperatureLeapController =
        WeatherNotificationController(2, "temperature_leap", "Temperature leap", "The temperature changes sharply")

    fun getContext(): Context = ContextHolder.getContext()

    fun getRainNotificationController(): WeatherNotificationController = rainNotificationController

    fun getTemperatureLeapController(): WeatherNotificationController = temperatureLeapController
}
