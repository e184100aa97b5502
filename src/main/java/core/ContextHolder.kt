package core

import android.content.Context

/** The app's Context, set once by the app's start; every context holder of the app returns it. */
object ContextHolder {
    private var context: Context? = null

    fun getContext(): Context = checkNotNull(context) { "The app's context is not set" }

    fun setContext(context: Context) {
        this.context = context.applicationContext ?: context
    }
}
