/*
 * Paces pinch-scale events onto the main thread. Each gesture is stored in a pooled ScaleTask and
 * queued, and a Handler runnable replays one task per tick as a relative scale notification. When
 * more than ten tasks are waiting, each tick also consumes the oldest through notifyScaleRatio so
 * the queue catches up. onScaleEnd discards pending work and stops the loop.
 */
package paint.color

import android.os.Handler
import android.os.Looper
import com.cyvinex.paintcolor.view.ScaleEventDispatcher
import java.util.ArrayDeque

class ScaleTaskQueue: ScaleEventDispatcher() {

    private val pendingTasks = ArrayDeque<ScaleTask>()
    private val recycledTasks = ArrayDeque<ScaleTask>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * True while a runnable is posted; enqueue checks it so that a second loop is not started.
     */
    private var running = false
    private var normalDelay = 8L
    private var fastDelay = normalDelay + 1
    private val runnable = Runnable {
        if (pendingTasks.isNotEmpty()) {
            val delay: Long
            // With a backlog over 10, two tasks are consumed this tick and the next tick comes
            // after 8 ms; otherwise one task is consumed and the next tick comes after 9 ms.
            if (pendingTasks.size > 10) {
                pendingTasks.removeFirst().run {
                    notifyScaleRatio(startScale, targetScale, focusX, focusY)
                    recycledTasks.add(this)
                }
                delay = normalDelay
            } else {
                delay = fastDelay
            }

            pendingTasks.removeFirst().run {
                // Example: startScale 2 and targetScale 3 notify a factor of 1.5.
                notifyScale(targetScale / startScale, focusX, focusY)
                recycledTasks.add(this)
            }

            schedule(delay)
        } else {
            running = false
        }
    }

    private fun enqueue(scaleTask: ScaleTask) {
        pendingTasks.addLast(scaleTask)
        if (!running) {
            schedule(normalDelay)
        }
    }

    private fun schedule(delay: Long) {
        running = true
        handler.postDelayed(runnable, delay)
    }

    /**
     * Finished tasks are reused, so gestures do not allocate a new object for each event.
     */
    private fun obtainTask(): ScaleTask {
        return if (recycledTasks.isEmpty()) {
            ScaleTask()
        } else {
            recycledTasks.remove()
        }
    }

    override fun onScaleEnd() {
        pendingTasks.clear()
        handler.removeCallbacks(runnable)
        running = false
    }

    override fun onScaleGesture(startScale: Float, targetScale: Float, focusX: Float, focusY: Float) {
        val task = obtainTask()
        task.set(startScale, targetScale, focusX, focusY)
        enqueue(task)
    }

    class ScaleTask {
        var startScale: Float = 1f
            private set
        var targetScale: Float = 1f
            private set
        var focusX: Float = 1f
            private set
        var focusY: Float = 1f
            private set
        fun set(startScale: Float, targetScale: Float, focusX: Float, focusY: Float) {
            this.startScale = startScale
            this.targetScale = targetScale
            this.focusX = focusX
            this.focusY = focusY
        }
    }
}
