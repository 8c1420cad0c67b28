package app.graphics

/** A drawable that rebuilds what it shows when its view changes size. */
interface SizeAwareDrawable {
    fun refresh()
}
