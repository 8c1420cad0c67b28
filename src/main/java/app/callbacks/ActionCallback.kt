/*
 * Single-method listener that takes an integer action code and any nullable arguments.
 */
package app.callbacks

fun interface ActionCallback {
    fun onAction(action: Int, vararg params: Any?)
}
