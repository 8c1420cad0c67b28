/*
 * Draws a small draggable debug button as its own window over the current activity, and opens a
 * debug dialog when it is tapped. show() inflates the view, builds its layout params and adds it
 * through WindowManager. hide() removes the view and drops both, so each show builds them afresh.
 * A press records the start point, and moves past a small threshold turn the gesture into a drag
 * that repositions the window. On release the button either snaps toward a nearby edge or counts
 * as a click.
 */
package debug

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import app.beltavo.DebugDialog
import app.lifecycle.RootApplication
import app.log.Log
import app.res.LayoutRes
import app.util2.intToPx
import com.minovex.base.baseutils.DisplayUtil
import kotlin.math.abs

/**
 * The context supplies the WindowManager and the inflater. The manager passes the top activity,
 * whose window token a TYPE_APPLICATION window needs.
 */
class FloatingDebugButton(private val context: Context) {

    companion object

    private val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var floatingView: View? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    /**
     * Window position and raw touch point captured at ACTION_DOWN; every move is measured against
     * these, not against the previous move.
     */
    private var initialX: Int = 0
    private var initialY: Int = 0
    private var initialTouchX: Float = 0f
    private var initialTouchY: Float = 0f
    /**
     * Set only after the view was added, so a failed show leaves it false and a later show can
     * retry.
     */
    private var showing: Boolean = false
    /**
     * True once the current gesture passes the drag threshold; on release it decides between
     * snapping and clicking.
     */
    private var dragged: Boolean = false

    
    fun show() {
        if (showing) {
            Log.warn("FloatingDebugButton", "Button is already showing")
            return
        }

        // isDebugHookEnabled returns false here, so show stops at this check.
        if (!DebugConfig.isDebugHookEnabled()) {
            Log.warn("FloatingDebugButton", "Floating button is disabled")
            return
        }

        // The view and params must exist before addViewToWindow, which quietly does nothing if
        // either is null.
        try {
            createFloatingView()
            addViewToWindow()
            showing = true
            Log.info("FloatingDebugButton", "Floating button shown")
        } catch (e: Exception) {
            Log.error("FloatingDebugButton", "Failed to show floating button", e)
        }
    }

    fun hide() {
        if (!showing) {
            Log.warn("FloatingDebugButton", "Button is not showing")
            return
        }

        try {
            removeFloatingView()
            showing = false
            Log.info("FloatingDebugButton", "Floating button hidden")
        } catch (e: Exception) {
            Log.error("FloatingDebugButton", "Failed to hide floating button", e)
        }
    }

    fun isShowing(): Boolean {
        return showing
    }

    private fun createFloatingView() {
        floatingView = inflater.inflate(LayoutRes.debug_floating_button, null)
        floatingView?.setOnTouchListener { view, event ->
            onTouchEvent(event)
        }

        layoutParams = WindowManager.LayoutParams().apply {
            width = 48.intToPx()
            height = 48.intToPx()
            type = WindowManager.LayoutParams.TYPE_APPLICATION
            // Not focusable, so key input stays with the activity and touches outside the button
            // reach the windows behind it.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            format = PixelFormat.TRANSLUCENT
            gravity = Gravity.TOP or Gravity.START
            val screenWidth = DisplayUtil.getScreenWidth()
            // Starts near the top-right corner. With a 1080 px wide screen where 48 and 20 convert
            // to 144 and 60 px, x = 1080 - 144 - 60 = 876.
            x = screenWidth - 48.intToPx() - 20.intToPx()
            y = 100.intToPx()
        }
    }

    private fun addViewToWindow() {
        floatingView?.let { view ->
            layoutParams?.let { params ->
                windowManager.addView(view, params)
            }
        }
    }

    private fun removeFloatingView() {
        floatingView?.let { view ->
            try {
                windowManager.removeView(view)
            } catch (e: Exception) {
                Log.error("FloatingDebugButton", "Error removing view", e)
            }
        }
        // Cleared even if removal failed, so the next show inflates a fresh view.
        floatingView = null
        layoutParams = null
    }

    private fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = layoutParams?.x ?: 0
                initialY = layoutParams?.y ?: 0
                initialTouchX = event.rawX
                initialTouchY = event.rawY
                dragged = false
                // Returning true claims the gesture, so the MOVE and UP events keep arriving here.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Total offset from the press point. Adding it to the start position avoids
                // summing rounded per-move steps.
                val deltaX = (event.rawX - initialTouchX).toInt()
                val deltaY = (event.rawY - initialTouchY).toInt()
                
                // Movement beyond 10px turns the touch into a drag instead of a click
                if (!dragged && (abs(deltaX) > 10 || abs(deltaY) > 10)) {
                    dragged = true
                }
                
                if (dragged) {
                    layoutParams?.let { params ->
                        params.x = initialX + deltaX
                        params.y = initialY + deltaY
                        
                        val screenWidth = DisplayUtil.getScreenWidth()
                        val screenHeight = DisplayUtil.getScreenHeight()
                        
                        // Keeps the whole button on screen: on a 1080 px wide screen with a 144 px
                        // button, x stays within 0 to 936.
                        params.x = params.x.coerceIn(0, screenWidth - 48.intToPx())
                        params.y = params.y.coerceIn(0, screenHeight - 48.intToPx())
                        
                        try {
                            windowManager.updateViewLayout(floatingView, params)
                        } catch (e: Exception) {
                            Log.error("FloatingDebugButton", "Error updating view layout", e)
                        }
                    }
                }
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (dragged) {
                    snapToEdge()
                } else {
                    onButtonClicked()
                }
                dragged = false
                return true
            }
        }
        return false
    }

    private fun snapToEdge() {
        layoutParams?.let { params ->
            val screenWidth = DisplayUtil.getScreenWidth()
            val screenHeight = DisplayUtil.getScreenHeight()
            
            // The 100 px margins are raw pixels and are not converted. On a 1080 px screen with a
            // 144 px button, x = 60 snaps to 0, x = 900 exceeds 836 and snaps to 936, and x = 500
            // stays.
            if (params.x < 100) {
                params.x = 0
            } else if (params.x > screenWidth - 48.intToPx() - 100) {
                params.x = screenWidth - 48.intToPx()
            }
            
            if (params.y < 100) {
                params.y = 0
            } else if (params.y > screenHeight - 48.intToPx() - 100) {
                params.y = screenHeight - 48.intToPx()
            }
            
            try {
                windowManager.updateViewLayout(floatingView, params)
                Log.debug("FloatingDebugButton", "Snapped to edge: x=${params.x}, y=${params.y}")
            } catch (e: Exception) {
                Log.error("FloatingDebugButton", "Error snapping to edge", e)
            }
        }
    }

    private fun onButtonClicked() {
        Log.info("FloatingDebugButton", "Debug button clicked")
        // With no top activity the click only logs.
        val activity = RootApplication.getTopActivity() ?: return
        DebugDialog(activity, true).show()
    }
}
