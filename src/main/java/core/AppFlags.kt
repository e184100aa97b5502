package core

/** The app's run flags: the debug build, and the options a developer can switch. */
object AppFlags {
    var isDebug = false

    val options = Options()

    class Options {
        private val pauseScripts = Option(false)

        /** While on, the landscape characters' scripts plan nothing new. */
        fun pauseScripts(): Option = pauseScripts
    }

    class Option(private var value: Any?) {
        fun value(): Any? = value

        fun setValue(value: Any?) {
            this.value = value
        }
    }
}
