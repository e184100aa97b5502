// Stand-in for the weather server's side of the current location: it starts on the place the device is in, from its
// default time zone (the zone's id as the location id, its city part as the name), with no weather and no forecast zone
// until they are given, and makes none up.
package location

import time.Moment
import time.TimeZone
import weather.Weather

class LocationInfo(val name: String) {
    fun formatTitle(): String = name
}

class WeatherModel {
    class Forecast(private val timeZone: TimeZone?) {
        fun timeZone(): TimeZone? = timeZone
    }

    class WeatherState(val forecast: Forecast)

    private val id: String = java.util.TimeZone.getDefault().id
    private val locationInfo = LocationInfo(id.substringAfterLast('/').replace('_', ' '))
    var weatherState = WeatherState(Forecast(null))
        private set
    var moment = Moment()
        private set
    var weather = Weather()
        private set

    fun locationId(): String = id

    fun info(): LocationInfo? = locationInfo

    fun requireInfo(): LocationInfo = locationInfo

    /** The location's weather: the moment chosen, its weather and the forecast's time zone. */
    fun setWeather(moment: Moment, weather: Weather, timeZone: TimeZone?) {
        this.moment = moment
        this.weather = weather
        weatherState = WeatherState(Forecast(timeZone))
    }
}
