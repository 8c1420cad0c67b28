package app.callbacks

object CallbackRegistry {
    private val callbacks = lazy { HashSet<ActionCallback>() }

    fun register(callback: ActionCallback) {
        callbacks.value.add(callback)
    }

    // Failures thrown by callbacks are swallowed.
    fun dispatch(action: Int, vararg params: Any?) {
        // A snapshot is iterated, and each callback runs on its own, so later callbacks still get this action.
        callbacks.value.toList().forEach {
            runCatching { it.onAction(action, *params) }
        }
    }

    fun unregister(callback: ActionCallback) {
        callbacks.value.remove(callback)
    }
}
