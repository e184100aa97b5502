package host

import location.WeatherModel

/** The host program's model: the weather of the current location. */
object Host {
    private val weatherModel = WeatherModel()

    fun model(): Host = this

    fun weatherModel(): WeatherModel = weatherModel
}
