/*
 * Holds a fixed fromSync flag and a mutable enabled flag starting true.
 */
package app.model

class SyncState(val fromSync: Boolean) {
    var enabled: Boolean = true
}
