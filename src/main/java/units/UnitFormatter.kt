package units

object UnitFormatter {
    private val units = mapOf("temperature" to "°")

    /** The value rounded, signed when above zero, e.g. "+12°". */
    fun formatValue(aspect: String, value: Float, withUnit: Boolean): String {
        val v = Math.round(value)
        return (if (v > 0) "+" else "") + v + (if (withUnit) units[aspect] ?: "" else "")
    }
}
