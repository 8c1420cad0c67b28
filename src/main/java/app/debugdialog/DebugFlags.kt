/*
 * Holds a process-wide debug switch that CustomStartDialog sets on confirm.
 */
package app.debugdialog

class DebugFlags {
    companion object {
        @JvmField
        var allDebug: Boolean = false
    }
}
