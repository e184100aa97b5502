// Stand-in for the renamed AndroidX view-model provider: one instance per owner and class, made with the no-argument constructor.
package androidx.lifecycle

import java.util.WeakHashMap

class S_2 private constructor(private val models: MutableMap<Class<*>, Any>) {
    fun <T : Any> a(modelClass: Class<T>): T =
        modelClass.cast(models.getOrPut(modelClass) { modelClass.getDeclaredConstructor().newInstance() })

    companion object {
        private val stores = WeakHashMap<Any, MutableMap<Class<*>, Any>>()

        fun a(owner: Any): S_2 = S_2(stores.getOrPut(owner) { HashMap() })
    }
}
