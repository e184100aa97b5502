package base

import android.content.Context
import core.ContextHolder

/** The platform's services; its context is the app's one context (core.ContextHolder). */
class Platform private constructor() {
    fun getContext(): Context = ContextHolder.getContext()

    companion object {
        private val instance = Platform()

        fun get(): Platform = instance
    }
}
