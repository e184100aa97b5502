package snapshot

import location.WeatherModel
import time.Moment
import weather.Weather

/** The weather of a location at a moment. */
class WeatherSnapshot(val moment: Moment, val location: WeatherModel, val weather: Weather)

/** What a share tells: the current location and a snapshot of its weather. */
class ShareModel(private val location: WeatherModel) {
    fun location(): WeatherModel = location

    fun snapshot(): WeatherSnapshot = WeatherSnapshot(location.moment, location, location.weather)
}
