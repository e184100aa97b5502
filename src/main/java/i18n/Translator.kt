package i18n

/** Translates the app's texts; the app ships no translations yet, so a key stands for itself. */
object Translator {
    fun translate(key: String): String = key
}
