package character

/** Grandpa's activities: busy while one of them goes on. */
class Activities {
    private var busy = false

    fun isBusy(): Boolean = busy

    fun setBusy(busy: Boolean) {
        this.busy = busy
    }
}
