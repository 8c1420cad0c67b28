/*
 * Layout that watches the touches passing through it and fires a one-shot callback when a gesture
 * ends lower than it started.
 */
package com.minovex.bussiness.collect.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

class TouchLayoutGroup(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    var callback: (()-> Unit)? = null
    private var touchDownY: Float = 0f

    /** You can provide your callback for handling swipe event
     * @param callback to be invoked once on a downward swipe
     **/
    fun setOnSwipeDown(callback: () -> Unit) {
        this.callback = callback
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean = try {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownY = event.y
            }
            MotionEvent.ACTION_UP -> {
                // Any downward movement counts, for example a down at y 200 and an up at 201. The
                // callback is then cleared, so a new one must be set before it can fire again.
                if (event.y - touchDownY > 0) {
                    callback?.invoke()
                    callback = null
                }
            }
        }
        super.dispatchTouchEvent(event)
    } catch (e: Exception) {
        false
    }

    fun clearCallback() {
        callback = null
    }
}
