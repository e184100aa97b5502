package weather

import locale.Translator

object WeatherText {
    /** The conditions in words, e.g. "Cloudy". */
    fun describe(weather: Weather): String = Translator.get(weather.conditions.text.value())
}
