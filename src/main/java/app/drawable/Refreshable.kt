package app.drawable

/** A drawable that rebuilds what it shows when its view changes size. */
interface Refreshable {
    fun refresh()
}
