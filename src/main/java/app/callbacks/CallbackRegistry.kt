package app.callbacks

object CallbackRegistry {
    private val callbacks = lazy { HashSet<ActionCallback>() }

    fun register(callback: ActionCallback) {
        callbacks.value.add(callback)
    }

    // Failures thrown by callbacks are swallowed.
    fun dispatch(action: Int, vararg params: Any?) {
        runCatching {
            // A callback that throws ends the loop, so later callbacks miss this action.
            callbacks.value.forEach { it.onAction(action, *params) }
        }
    }

    fun unregister(callback: ActionCallback) {
        callbacks.value.remove(callback)
    }
}
