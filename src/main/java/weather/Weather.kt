package weather

/** A weather value, provided or not. */
class WeatherValue<T>(private val value: T?) {
    fun isProvided(): Boolean = value != null

    fun value(): T = checkNotNull(value)
}

class Conditions(text: String?) {
    val text = WeatherValue(text)
}

/** The weather at a moment: the temperature (°C) and the conditions, each when known. */
class Weather(temperature: Float? = null, conditions: String? = null) {
    val temperature = WeatherValue(temperature)
    val conditions = Conditions(conditions)
    val hasData: Boolean
        get() = temperature.isProvided() || conditions.text.isProvided()
}
