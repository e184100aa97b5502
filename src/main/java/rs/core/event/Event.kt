package rs.core.event

interface EventListener<T> {
    fun onEvent(value: T)
}

/** A multicast signal: listeners run in the order they were added. */
open class Signal<T> {
    private val listeners = ArrayList<(T) -> Unit>()

    fun add(listener: (T) -> Unit) {
        listeners.add(listener)
    }

    fun addListener(listener: EventListener<T>) = add(listener::onEvent)

    fun remove(listener: (T) -> Unit) {
        listeners.remove(listener)
    }

    fun dispatch(value: T) = listeners.toList().forEach { it(value) }
}

/** An event with a value, e.g. a currency that became known. */
class ValueEvent<T> : Signal<T>() {
    fun listen(listener: (T) -> Unit) = add(listener)

    fun fire(value: T) = dispatch(value)
}

class Event {
    private val signal = Signal<Unit>()
    private val wrappers = HashMap<() -> Unit, (Unit) -> Unit>()

    fun listen(listener: () -> Unit) {
        val wrapper: (Unit) -> Unit = { listener() }
        wrappers[listener] = wrapper
        signal.add(wrapper)
    }

    fun unlisten(listener: () -> Unit) {
        wrappers.remove(listener)?.let { signal.remove(it) }
    }

    fun fire() = signal.dispatch(Unit)
}
