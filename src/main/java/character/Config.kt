package character

/** The characters' settings. */
object Config {
    /** The pseudo-Z of the characters' base depth. */
    fun getBaseZ(): Float = 0f
}
