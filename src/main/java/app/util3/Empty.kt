/*
 * Holds a static no-op function that returns Unit and can be called from Java.
 */
package app.util3

object Empty {
  @JvmStatic
  fun noOp() = Unit
}
