package i18n

/** Translates the app's texts: locale.Translator's work under this name. */
object Translator {
    fun translate(key: String): String = locale.Translator.get(key)
}
