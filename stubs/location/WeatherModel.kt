// Stand-in for the weather server's side of the current location: it holds the location and the weather it is given, and makes none up.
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

    private var id = ""
    private var locationInfo: LocationInfo? = null
    var weatherState = WeatherState(Forecast(null))
        private set
    var moment = Moment()
        private set
    var weather = Weather()
        private set

    fun locationId(): String = id

    fun info(): LocationInfo? = locationInfo

    fun requireInfo(): LocationInfo = checkNotNull(locationInfo)

    /** The location now shown: the moment chosen, its weather and the forecast's time zone. */
    fun setLocation(id: String, info: LocationInfo, moment: Moment, weather: Weather, timeZone: TimeZone?) {
        this.id = id
        locationInfo = info
        this.moment = moment
        this.weather = weather
        weatherState = WeatherState(Forecast(timeZone))
    }
}
