/*
 * Shows queued dialog events one at a time, and only while HomeActivity is on top. enqueue skips
 * an event whose level and order are already queued, then tries showNext. showNext polls the queue
 * head only when nothing is showing and either the first tab is selected or the call came from the
 * library path. Each event's show receives a callback that clears the flag and shows the next
 * event.
 */
package app.dialog

import app.lifecycle.RootApplication
import app.log.Log
import com.minovex.bussiness.HomeActivity
import java.util.PriorityQueue

object DialogManager {
    /** The object itself, as callers reach it through instance. */
    val instance: DialogManager get() = this


    /**
     * Stays true until the shown event invokes its dismissal callback, or until resetShowing or
     * clear runs. While it is true, nothing else is polled.
     */
    private var isShowing = false
    private val eventQueue = PriorityQueue<DialogEvent>()

    private fun isQueued(dialogEvent: DialogEvent): Boolean = hasEvent(dialogEvent.level, dialogEvent.order)

    private fun showNext(fromLibrary: Boolean = false) {
        if (isShowing) {
            return
        }
        val activity = RootApplication.getTopActivity() ?: return
        if (activity is HomeActivity) {
            if (!fromLibrary && !activity.isFirstTab()) {
                Log.info("DialogManager", "showNext: not library")
                return
            }
        } else {
            Log.info("DialogManager", "showNext: not home")
            return
        }
        eventQueue.toList()
        // The event is polled only after all the checks pass, so an event blocked by them stays
        // queued for a later call.
        val event = eventQueue.poll() ?: return
        isShowing = true
        event.show.invoke {
            onDismissed()
        }
    }

    /**
     * 弹窗被关闭后，显示下一个
     */
    private fun onDismissed() {
        isShowing = false
        showNext()
    }

    fun resetShowing() {
        isShowing = false
    }

    fun clear() {
        eventQueue.clear()
        isShowing = false
    }

    fun hasEvent(level: DialogLevel, order: Int): Boolean {
        return eventQueue.firstOrNull { it.level == level && it.order == order } != null
    }

    fun showNextFromLibrary() {
        showNext(true)
    }

    /**
     * 入队，尝试显示
     */
    fun enqueue(dialogEvent: DialogEvent, fromLibrary: Boolean = false) {
        if (!isQueued(dialogEvent)) {
            eventQueue.add(dialogEvent)
        }
        showNext(fromLibrary)
    }

}
