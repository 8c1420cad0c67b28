/*
 * Turns absolute animated values into ViewPager2 fake-drag steps. Each set passes the change since
 * the previous value to fakeDragBy, and only while a fake drag is active.
 */
package app.extensions

import android.util.Property
import androidx.viewpager2.widget.ViewPager2

class ViewPagerFakeDragProperty :
    Property<ViewPager2, Float>(Float::class.java, "ViewPager2FakeDragProperty") {
    private var lastDragPosition = 0f
    override fun get(view: ViewPager2): Float {
        return lastDragPosition
    }

    fun fakeDragTo(view: ViewPager2, value: Float) {
        if (view.isFakeDragging) {
            // For example, values 0, 40 and 100 drag by 40 and then by 60 pixels. lastDragPosition
            // starts at 0 and is never reset between drags.
            val dragDelta = value - lastDragPosition
            view.fakeDragBy(dragDelta)
            lastDragPosition = value
        }
    }

    override fun set(view: ViewPager2, value: Float) {
        fakeDragTo(view, value)
    }
}
