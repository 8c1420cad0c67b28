/*
 * Priority levels whose value drives DialogEvent ordering; higher values sort first.
 */
package app.dialog

enum class DialogLevel(val value: Int) {
    High(3),
    Medium(2),
    Low(1),
    None(-1)
}
