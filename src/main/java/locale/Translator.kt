package locale

/** Translates the app's texts; the app ships no translations yet, so a key stands for itself. */
object Translator {
    fun get(key: String): String = key

    /** Translates the key, then puts args[i] in place of {i}. */
    fun format(key: String, vararg args: Any?): String =
        args.foldIndexed(get(key)) { i, text, arg -> text.replace("{$i}", arg.toString()) }
}
