/*
 * Window and view helpers for hiding system UI, toggling a window flag and hit-testing a touch
 * against views' on-screen bounds. findTouchedView walks a view tree depth-first and uses
 * isTouchInside only on leaf views, so a ViewGroup itself is never returned. ViewTouchUtils is an
 * alias for the same class.
 */
package app.lifecycle

import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window

typealias ViewTouchUtils = ViewHelper

public class ViewHelper {

  companion object {
    fun hideSystemUiFor(v: View?, window: Window?) {
      // With no window, only v is used, and nothing happens if v is null. Otherwise v falls back
      // to the decor view.
      if (window == null) {
        hideSystemUi(v)
        return
      }
      try {
        val view = v ?: window.decorView
        hideSystemUi(view)
      } catch (e: Exception) {
      }
    }

    fun hideSystemUi(v: View?) {
      v?.systemUiVisibility = 5890
    }

    fun setWindowFocusable(focusAble: Boolean, window: Window?) {
      if (window == null) {
        return
      }
      // true clears flag bit 8 and false sets it; a null window is ignored.
      if (focusAble) {
        window.clearFlags(8)
        return
      }
      window.setFlags(8, 8)
    }

    fun findTouchedView(view: View?, event: MotionEvent?): View? {
      try {
        if (view == null || event == null) {
          return null
        }

        // Children are tried in index order, and the first leaf hit is returned. A touch on a
        // group's empty area yields null.
        if (view is ViewGroup) {
          for (i in 0 until view.childCount) {
            val target = findTouchedView(view.getChildAt(i), event)
            if (target != null) {
              return target
            }
          }
        } else if (isTouchInside(view, event)) {
          return view
        }
      } catch (e: Throwable) {
      }
      return null
    }

    fun isTouchInside(v: View?, event: MotionEvent?): Boolean {
      try {
        if (event == null || v == null) {
          return false
        }
        if (v.visibility != View.VISIBLE) {
          return false
        }

        // Raw coordinates and getLocationOnScreen are both in screen space. Example: a view at
        // (100, 200) sized 50×40 spans x 100 to 150 and y 200 to 240, so a touch at (120, 210) is
        // inside.
        val x = event.rawX
        val y = event.rawY
        val rect = RectF()
        val location = IntArray(2)

        v.getLocationOnScreen(location)
        val left = location[0].toFloat()
        val top = location[1].toFloat()
        rect.left = left
        rect.right = left + v.width.toFloat()
        rect.top = top
        rect.bottom = top + v.height.toFloat()

        return rect.contains(x, y)
      } catch (e: Throwable) {
        return false
      }
    }
  }
}
