/*
 * Drives RecyclerView item animations by collecting requests from the layout pass into pending
 * lists and then playing them in runPendingAnimations. Fade-outs run first, then moves and
 * changes, then fade-ins; a later group is posted with a delay on the first item's view whenever
 * an earlier group exists. Each group is copied into a batch list before it runs, and each running
 * view animation records its holder in one of the public running lists; isRunning is true while
 * any pending list, batch or running list is non-empty. A touch listener is attached when a run
 * starts and is detached by dispatchFinishedWhenDone once nothing is running. endAnimation and
 * endAnimations cut work short and reset views to alpha 1 and zero translation, and items whose
 * root view carries a Pair tag with an ItemAdapter2 get a separate panel move built on a
 * ValueAnimator.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.res.ViewIds
import app.ui2.ItemAdapter2
import app.util2.toPxFloat

/**
 * Extends SimpleItemAnimator, which turns RecyclerView's layout information into the
 * animateAdd/Remove/Move/Change calls below; the RecyclerView is kept only to add and remove the
 * touch listener.
 */
class PendingItemAnimator(private val recyclerView: RecyclerView) : SimpleItemAnimator() {

    /**
     * Attached only while animations run, from runPendingAnimations until dispatchFinishedWhenDone
     * finds nothing running.
     */
    private class TouchListener : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
            // Returns true for action codes 0 and 6 and false otherwise; an intercepted gesture is
            // routed to onTouchEvent, which ignores it, so item views don't react while items are
            // moving.
            return event.actionMasked.let {
                when (it) {
                    0 -> true
                    else -> when (it) {
                        6 -> true
                        else -> false
                    }
                }
            }
        }

        override fun onTouchEvent(view: RecyclerView, motionEvent: MotionEvent) {
            // Do nothing
        }

        override fun onRequestDisallowInterceptTouchEvent(flag: Boolean) {
            // Do nothing
        }
    }

    /**
     * Holders passed to animateRemove; runPendingAnimations fades them out with animateRemoveImpl.
     */
    private val pendingAdditions = ArrayList<RecyclerView.ViewHolder>()
    /**
     * Holders passed to animateAdd, already at alpha 0; runPendingAnimations moves them into
     * additionsBatches and fades them in.
     */
    private val pendingRemovals = ArrayList<RecyclerView.ViewHolder>()
    /**
     * Moves recorded by animateMove, with each view already offset back to its start position.
     */
    private val pendingMoves = ArrayList<MoveInfo>()
    private val pendingChanges = ArrayList<ChangeInfo>()
    /**
     * Snapshots handed to posted runnables; each stays here until its run helper clears and
     * removes it, so isRunning and endAnimations still see work that is delayed but not yet
     * started.
     */
    private val additionsBatches = ArrayList<ArrayList<RecyclerView.ViewHolder>>()
    private val moveBatches = ArrayList<ArrayList<MoveInfo>>()
    private val changeBatches = ArrayList<ArrayList<ChangeInfo>>()
    /**
     * Holders with a ViewPropertyAnimator in flight; each end listener removes its holder and then
     * calls dispatchFinishedWhenDone.
     */
    val addAnimations = ArrayList<RecyclerView.ViewHolder>()
    val moveAnimations = ArrayList<RecyclerView.ViewHolder>()
    val removeAnimations = ArrayList<RecyclerView.ViewHolder>()
    val changeAnimations = ArrayList<RecyclerView.ViewHolder>()
    private val touchListener = TouchListener()

    companion object {
        // Shared by every instance and created on the first prepareHolder call.
        private var interpolator: TimeInterpolator? = null

        // Update listener body for the panel ValueAnimator; it writes absolute y, not translation.
        private fun updateViewY(view: View, valueAnimator: ValueAnimator) {
            view.y = valueAnimator.animatedValue as Float
        }

        // Like runChangeBatch and runAddBatch, starts each entry, then empties the batch and drops
        // it from its batch list, so from then on the holders are tracked through the running
        // lists only.
        private fun runMoveBatch(moveInfos: ArrayList<MoveInfo>, animator: PendingItemAnimator) {
            val it = moveInfos.iterator()
            while (it.hasNext()) {
                val moveInfo = it.next()
                animator.animateMoveImpl(moveInfo.holder, moveInfo.fromX, moveInfo.fromY, moveInfo.toX, moveInfo.toY)
            }
            moveInfos.clear()
            animator.moveBatches.remove(moveInfos)
        }

        private fun runChangeBatch(changeInfos: ArrayList<ChangeInfo>, animator: PendingItemAnimator) {
            val it = changeInfos.iterator()
            while (it.hasNext()) {
                animator.animateChangeImpl(it.next())
            }
            changeInfos.clear()
            animator.changeBatches.remove(changeInfos)
        }

        private fun runAddBatch(viewHolders: ArrayList<RecyclerView.ViewHolder>, animator: PendingItemAnimator) {
            val it = viewHolders.iterator()
            while (it.hasNext()) {
                animator.animateAddImpl(it.next())
            }
            viewHolders.clear()
            animator.additionsBatches.remove(viewHolders)
        }
    }

    /**
     * The holders are mutable because endChangeForHolder nulls each side as it finishes; an info
     * counts as done once both are null.
     */
    class ChangeInfo private constructor(
        var oldHolder: RecyclerView.ViewHolder?,
        var newHolder: RecyclerView.ViewHolder?
    ) {
        var fromX: Int = 0
            private set
        var fromY: Int = 0
            private set
        var toX: Int = 0
            private set
        var toY: Int = 0
            private set

        constructor(
            oldHolder: RecyclerView.ViewHolder,
            newHolder: RecyclerView.ViewHolder,
            fromX: Int,
            fromY: Int,
            toX: Int,
            toY: Int
        ) : this(oldHolder, newHolder) {
            this.fromX = fromX
            this.fromY = fromY
            this.toX = toX
            this.toY = toY
        }

        override fun toString(): String {
            return "ChangeInfo{oldHolder=" + this.oldHolder + ", newHolder=" + this.newHolder + ", fromX=" + this.fromX + ", fromY=" + this.fromY + ", toX=" + this.toX + ", toY=" + this.toY + '}'
        }
    }

    class MoveInfo(val holder: RecyclerView.ViewHolder, val fromX: Int, val fromY: Int, val toX: Int, val toY: Int)

    /**
     * Fades the view to alpha 0 over removeDuration, then restores alpha 1 on end so the recycled
     * view is visible when it is reused.
     */
    private fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView
        val animation = view.animate()
        removeAnimations.add(holder)
        animation.setDuration(removeDuration).alpha(0.0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) {
                dispatchRemoveStarting(holder)
            }

            override fun onAnimationEnd(animator: Animator) {
                try {
                    animation.setListener(null)
                    view.alpha = 1.0f
                    dispatchRemoveFinished(holder)
                    removeAnimations.remove(holder)
                    dispatchFinishedWhenDone()
                } catch (e: Exception) {
                }
            }
        }).start()
    }

    /**
     * Walks from the end so removals don't shift unvisited indices. endChangeForHolder ends only
     * the side matching viewHolder, so an info is dropped only when both sides are gone: with old
     * A and new B, ending A keeps the info for B, and ending B later removes it.
     */
    private fun removeChangeInfosFor(changeInfos: MutableList<ChangeInfo>, viewHolder: RecyclerView.ViewHolder) {
        for (index in changeInfos.indices.reversed()) {
            val info = changeInfos[index]
            if (endChangeForHolder(info, viewHolder) && info.oldHolder == null && info.newHolder == null) {
                changeInfos.remove(info)
            }
        }
    }

    /**
     * Ends both sides of one change, resetting each view and dispatching its finish.
     */
    private fun endChangeBatchFor(changeInfo: ChangeInfo) {
        if (changeInfo.oldHolder != null) {
            endChangeForHolder(changeInfo, changeInfo.oldHolder!!)
        }
        if (changeInfo.newHolder != null) {
            endChangeForHolder(changeInfo, changeInfo.newHolder!!)
        }
    }

    /**
     * Returns false when the holder is on neither side. Otherwise it clears that side, resets
     * alpha and translation, and reports oldItem true only for the old holder.
     */
    private fun endChangeForHolder(changeInfo: ChangeInfo, view: RecyclerView.ViewHolder): Boolean {
        var oldItem = false
        if (changeInfo.newHolder == view) {
            changeInfo.newHolder = null
        } else if (changeInfo.oldHolder != view) {
            return false
        } else {
            changeInfo.oldHolder = null
            oldItem = true
        }
        view.itemView.alpha = 1.0f
        view.itemView.translationX = 0.0f
        view.itemView.translationY = 0.0f
        dispatchChangeFinished(view, oldItem)
        return true
    }

    /**
     * endAnimation here cancels the holder's running animation and resolves any pending or batched
     * entry for it, dispatching its finish, so callers must read any view state they want to keep
     * before calling.
     */
    private fun prepareHolder(viewHolder: RecyclerView.ViewHolder) {
        if (interpolator == null) {
            interpolator = AccelerateDecelerateInterpolator()
        }
        viewHolder.itemView.animate().setInterpolator(interpolator)
        endAnimation(viewHolder)
    }

    /**
     * Starts the view invisible; runAddBatch later animates its alpha to 1.
     */
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        prepareHolder(holder)
        holder.itemView.alpha = 0.0f
        pendingRemovals.add(holder)
        return true
    }

    /**
     * With the same holder on both sides, which canReuseUpdatedViewHolder allows when payloads are
     * present, the change runs as a move.
     */
    public override fun animateChange(oldHolder: RecyclerView.ViewHolder, newHolder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY)
        }
        // Saved because prepareHolder's endAnimation may reset the old view's translation and
        // alpha; they are restored right after so the old view continues from where it is drawn.
        val oldTranslation = oldHolder.itemView.translationX
        val oldTranslationY = oldHolder.itemView.translationY
        val oldAlpha = oldHolder.itemView.alpha
        prepareHolder(oldHolder)
        oldHolder.itemView.translationX = oldTranslation
        oldHolder.itemView.translationY = oldTranslationY
        oldHolder.itemView.alpha = oldAlpha
        prepareHolder(newHolder)
        // Places the new view where the old one appears: with fromX 0, toX 100 and old
        // translationX 20, translationX becomes -80. The toInt() drops any fractional part of the
        // translation.
        newHolder.itemView.translationX = -((toX - fromX) - oldTranslation).toInt().toFloat()
        newHolder.itemView.translationY = -((toY - fromY) - oldTranslationY).toInt().toFloat()
        newHolder.itemView.alpha = 0.0f
        pendingChanges.add(ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY))
        return true
    }

    override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        val view = holder.itemView
        // Adds the current translation so a move that interrupts another starts from where the
        // view is drawn: fromY 100 with translationY 20 gives a start of 120, and toY 200 then
        // gives deltaY 80 and translationY -80, keeping the view at 120 after layout puts it at
        // 200.
        val translationX = fromX + holder.itemView.translationX.toInt()
        val translationY = fromY + holder.itemView.translationY.toInt()
        prepareHolder(holder)
        val deltaX = toX - translationX
        val deltaY = toY - translationY
        // Nothing to animate, so the move finishes at once and false tells RecyclerView that no
        // runPendingAnimations call is needed for it.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder)
            return false
        }
        if (deltaX != 0) {
            view.translationX = (-deltaX).toFloat()
        }
        if (deltaY != 0) {
            view.translationY = (-deltaY).toFloat()
        }
        // Stores the adjusted start position, not the fromX and fromY passed in.
        pendingMoves.add(MoveInfo(holder, translationX, translationY, toX, toY))
        return true
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        prepareHolder(holder)
        pendingAdditions.add(holder)
        return true
    }

    /**
     * Fades from the alpha 0 set in animateAdd to 1 over addDuration; a cancel forces alpha 1 so
     * the view isn't left invisible.
     */
    fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView
        val animate = view.animate()
        addAnimations.add(holder)
        animate.alpha(1.0f).setDuration(addDuration).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) {
                dispatchAddStarting(holder)
            }

            override fun onAnimationCancel(animator: Animator) {
                view.alpha = 1.0f
            }

            override fun onAnimationEnd(animator: Animator) {
                try {
                    animate.setListener(null)
                    dispatchAddFinished(holder)
                    addAnimations.remove(holder)
                    dispatchFinishedWhenDone()
                } catch (e: Exception) {
                }
            }
        }).start()
    }

    /**
     * Either side may already be null if endChangeForHolder ended it. The old view shifts by (toX
     * - fromX, toY - fromY) and the new view slides to zero translation, both over 10 ms; neither
     * fades, and the new view stays at alpha 0 until its end listener sets it to 1.
     */
    fun animateChangeImpl(changeInfo: ChangeInfo) {
        val holder = changeInfo.oldHolder
        val oldView = holder?.itemView
        val holder2 = changeInfo.newHolder
        val newView = holder2?.itemView
        if (oldView != null) {
            val orgX: Float
            val oldViewAnim = oldView.animate().setDuration(10L)
            changeAnimations.add(changeInfo.oldHolder!!)
            oldViewAnim.translationX(changeInfo.toX.toFloat() - changeInfo.fromX.toFloat())
            orgX = changeInfo.toY.toFloat() - changeInfo.fromY.toFloat()
            oldViewAnim.translationY(orgX).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    dispatchChangeStarting(changeInfo.oldHolder, true)
                }

                override fun onAnimationEnd(animator: Animator) {
                    try {
                        oldViewAnim.setListener(null)
                        oldView.alpha = 1.0f
                        oldView.translationX = 0.0f
                        oldView.translationY = 0.0f
                        dispatchChangeFinished(changeInfo.oldHolder, true)
                        changeAnimations.remove(changeInfo.oldHolder!!)
                        dispatchFinishedWhenDone()
                    } catch (e: Exception) {
                    }
                }
            }).start()
        }
        if (newView != null) {
            val newViewAnimation = newView.animate()
            changeAnimations.add(changeInfo.newHolder!!)
            newViewAnimation.translationX(0.0f).translationY(0.0f).setDuration(10L).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    dispatchChangeStarting(changeInfo.newHolder, false)
                }

                override fun onAnimationEnd(animator: Animator) {
                    try {
                        newViewAnimation.setListener(null)
                        newView.alpha = 1.0f
                        newView.translationX = 0.0f
                        newView.translationY = 0.0f
                        dispatchChangeFinished(changeInfo.newHolder, false)
                        changeAnimations.remove(changeInfo.newHolder!!)
                        dispatchFinishedWhenDone()
                    } catch (e: Exception) {
                    }
                }
            }).start()
        }
    }

    /**
     * A detached view can't animate, so it is snapped to zero translation and finished at once.
     */
    fun animateMoveImpl(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int) {
        val view = holder.itemView
        if (!view.isAttachedToWindow) {
            view.translationX = 0.0f
            view.translationY = 0.0f
            dispatchMoveFinished(holder)
            return
        }
        val deltaX = toX - fromX
        val deltaY = toY - fromY
        if (deltaY != 0) {
            // For the plain path, this and the translationX call below set targets on the same
            // view animator that viewAnimation later times and starts.
            view.animate().translationY(0.0f)
        }
        try {
            val panelBg: View? = view.findViewById(ViewIds.panel_bg)
            val panel: View? = view.findViewById(ViewIds.panel)
            val bulge: View? = view.findViewById(ViewIds.panel_bulge)
            val rootTag = view.findViewById<View>(ViewIds.root).tag
            // Items whose root is tagged with an adapter and a scale get the panel animation instead of a plain move
            if (rootTag is Pair<*, *> && rootTag.first is ItemAdapter2<*>) {
                // Assigns the animator's moveDuration property, so every later plain move also
                // uses 300 ms.
                moveDuration = 300L
                val percent = rootTag.second as Float
                val orgY = view.y
                val orgTranslationY = view.translationY
                // With percent 1.0, lift is toPxFloat(32) + toPxFloat(50) * 0.3. The view's y
                // animates from its current value to -lift plus the size of its current
                // translationY, over 250 ms.
                val shiftX = percent * toPxFloat(44)
                // With percent 0.5 the lift is toPxFloat(32) * 0.5 + toPxFloat(50) * 0.15.
                val lift = (toPxFloat(32) * percent) + (toPxFloat(50) * percent * 0.6f / 2)
                val animator = ValueAnimator.ofFloat(orgY, -lift + Math.abs(orgTranslationY))
                animator.setDuration(250)
                animator.addUpdateListener { updateViewY(view, it) }
                // This branch doesn't add the holder to moveAnimations, so isRunning does not
                // count this ValueAnimator.
                animator.addListener(
                    PanelAnimatorListener(
                        bulge,
                        view,
                        lift,
                        orgY,
                        orgTranslationY,
                        0.8f,
                        deltaX,
                        this,
                        holder,
                        panelBg,
                        shiftX,
                        deltaY,
                        panel
                    )
                )
                animator.start()
                return
            }
            if (deltaX != 0) {
                view.animate().translationX(0.0f)
            }
            val viewAnimation = view.animate()
            moveAnimations.add(holder)
            // moveDuration here is 300 ms if any panel move has run on this animator before.
            viewAnimation.setDuration(moveDuration).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    dispatchMoveStarting(holder)
                }

                // Snaps back only the axes that were moving.
                override fun onAnimationCancel(animator: Animator) {
                    if (deltaX != 0) {
                        view.translationX = 0.0f
                    }
                    if (deltaY != 0) {
                        view.translationY = 0.0f
                    }
                }

                override fun onAnimationEnd(animator: Animator) {
                    try {
                        viewAnimation.setListener(null)
                        dispatchMoveFinished(holder)
                        moveAnimations.remove(holder)
                        dispatchFinishedWhenDone()
                    } catch (e: Exception) {
                    }
                }
            }).start()
        } catch (e: Exception) {
            // Exceptions from the lookups, the tag cast or the animation setup are printed and
            // otherwise dropped.
            e.printStackTrace()
        }
    }

    /**
     * Walks from the end so that, if a cancel's end callback removes that holder from the same
     * list, the indices still to visit stay valid.
     */
    fun cancelAnimations(viewHolders: List<RecyclerView.ViewHolder>) {
        for (index in viewHolders.indices.reversed()) {
            viewHolders[index].itemView.animate().cancel()
        }
    }

    /**
     * Called from each end listener and from endAnimation; whichever call finds nothing left
     * reports completion and detaches the touch listener.
     */
    fun dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished()
            recyclerView.removeOnItemTouchListener(touchListener)
        }
    }

    /**
     * Non-empty payloads let RecyclerView keep the same holder, which animateChange then treats as
     * a move.
     */
    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder, payloads: List<Any>): Boolean {
        return payloads.isNotEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads)
    }

    /**
     * Resolves every trace of one holder (pending entries, batched entries and running lists),
     * dispatching the matching finish for each entry it removes.
     */
    override fun endAnimation(item: RecyclerView.ViewHolder) {
        val p = item.itemView
        p.animate().cancel()
        for (index in pendingMoves.indices.reversed()) {
            if (pendingMoves[index].holder == item) {
                p.translationY = 0.0f
                p.translationX = 0.0f
                dispatchMoveFinished(item)
                pendingMoves.removeAt(index)
            }
        }
        removeChangeInfosFor(pendingChanges, item)
        // pendingAdditions holds the holders queued by animateRemove, so their finish is a remove
        // finish; pendingRemovals likewise pairs with dispatchAddFinished.
        if (pendingAdditions.remove(item)) {
            p.alpha = 1.0f
            dispatchRemoveFinished(item)
        }
        if (pendingRemovals.remove(item)) {
            p.alpha = 1.0f
            dispatchAddFinished(item)
        }
        for (batchIndex in changeBatches.indices.reversed()) {
            val pendingChanges = changeBatches[batchIndex]
            removeChangeInfosFor(pendingChanges, item)
            if (pendingChanges.isEmpty()) {
                changeBatches.removeAt(batchIndex)
            }
        }
        for (batchIndex in moveBatches.indices.reversed()) {
            val pendingMoves = moveBatches[batchIndex]
            for (index in pendingMoves.indices.reversed()) {
                // Stops at the first match in each batch; removing an emptied batch is harmless
                // because the outer loop walks downward.
                if (pendingMoves[index].holder == item) {
                    p.translationY = 0.0f
                    p.translationX = 0.0f
                    dispatchMoveFinished(item)
                    pendingMoves.removeAt(index)
                    if (pendingMoves.isEmpty()) {
                        moveBatches.removeAt(batchIndex)
                    }
                    break
                }
            }
        }
        for (batchIndex in additionsBatches.indices.reversed()) {
            val pendingAdditions = additionsBatches[batchIndex]
            val remove = pendingAdditions.remove(item)
            if (remove) {
                p.alpha = 1.0f
                dispatchAddFinished(item)
                if (pendingAdditions.isEmpty()) {
                    additionsBatches.removeAt(batchIndex)
                }
            }
        }
        // Cancelling above ends any running view animation; these removals drop the holder from
        // the running lists either way.
        removeAnimations.remove(item)
        addAnimations.remove(item)
        changeAnimations.remove(item)
        moveAnimations.remove(item)
        dispatchFinishedWhenDone()
    }

    /**
     * Finishes everything at once: pending lists first, then batches, then in-flight animations
     * are cancelled and dispatchAnimationsFinished follows.
     */
    override fun endAnimations() {
        for (index in pendingMoves.indices.reversed()) {
            val item = pendingMoves[index]
            val holder = item.holder
            holder.itemView.translationY = 0.0f
            val view = item.holder.itemView
            view.translationX = 0.0f
            dispatchMoveFinished(item.holder)
            pendingMoves.removeAt(index)
        }

        // These are animateRemove's holders; none was faded yet, so alpha is left as it is.
        for (index in pendingAdditions.indices.reversed()) {
            val item = pendingAdditions[index]
            dispatchRemoveFinished(item)
            pendingAdditions.removeAt(index)
        }
        for (index in pendingRemovals.indices.reversed()) {
            val item = pendingRemovals[index]
            item.itemView.alpha = 1.0f
            dispatchAddFinished(item)
            pendingRemovals.removeAt(index)
        }
        for (index in pendingChanges.indices.reversed()) {
            endChangeBatchFor(pendingChanges[index])
        }
        pendingChanges.clear()
        // With the pending lists drained, only batches and running lists remain; when those are
        // empty too the method returns here without dispatching.
        if (!isRunning()) {
            return
        }
        // Reverse order again: removing an emptied batch only affects indices already visited.
        for (batchIndex in moveBatches.indices.reversed()) {
            val batch = moveBatches[batchIndex]
            for (index in batch.indices.reversed()) {
                val item = batch[index]
                val holder = item.holder
                holder.itemView.translationY = 0.0f
                val view = item.holder.itemView
                view.translationX = 0.0f
                dispatchMoveFinished(item.holder)
                batch.removeAt(index)
                if (batch.isEmpty()) {
                    moveBatches.remove(batch)
                }
            }

        }
        for (batchIndex in additionsBatches.indices.reversed()) {
            val batch = additionsBatches[batchIndex]
            for (index in batch.indices.reversed()) {
                val item = batch[index]
                item.itemView.alpha = 1.0f
                dispatchAddFinished(item)
                batch.removeAt(index)
                if (batch.isEmpty()) {
                    additionsBatches.remove(batch)
                }
            }

        }
        for (batchIndex in changeBatches.indices.reversed()) {
            val batch = changeBatches[batchIndex]
            for (index in batch.indices.reversed()) {
                endChangeBatchFor(batch[index])
                batch.removeAt(index)
                if (batch.isEmpty()) {
                    changeBatches.remove(batch)
                }
            }

        }
        // Running view animations are cancelled last, after every queued batch has been ended
        // without starting.
        cancelAnimations(removeAnimations)
        cancelAnimations(moveAnimations)
        cancelAnimations(addAnimations)
        cancelAnimations(changeAnimations)
        dispatchAnimationsFinished()
    }

    /**
     * True while any pending, batched or running list holds an entry.
     */
    override fun isRunning(): Boolean {
        return (pendingRemovals.isNotEmpty() || pendingChanges.isNotEmpty() || pendingMoves.isNotEmpty() || pendingAdditions.isNotEmpty() || moveAnimations.isNotEmpty() || removeAnimations.isNotEmpty() || addAnimations.isNotEmpty() || changeAnimations.isNotEmpty() || moveBatches.isNotEmpty() || additionsBatches.isNotEmpty() || changeBatches.isNotEmpty())
    }

    /**
     * Orders one run: fade-outs start now; moves and changes start now when there is nothing to
     * fade out, and otherwise after removeDuration; fade-ins start last.
     */
    override fun runPendingAnimations() {
        val hasPendingAdditions: Boolean
        val hasPendingMoves: Boolean
        var changeDelay: Long = 0
        val additionsEmpty = pendingAdditions.isEmpty()
        val movesEmpty = pendingMoves.isEmpty()
        val changesEmpty = pendingChanges.isEmpty()
        val removalsEmpty = pendingRemovals.isEmpty()
        if (additionsEmpty && movesEmpty && removalsEmpty && changesEmpty) {
            return
        }
        // Blocks touches from here until dispatchFinishedWhenDone finds nothing running.
        recyclerView.addOnItemTouchListener(touchListener)
        val iterator = pendingAdditions.iterator()
        while (iterator.hasNext()) {
            animateRemoveImpl(iterator.next())
        }
        pendingAdditions.clear()
        if (!movesEmpty) {
            val arrayList = ArrayList<MoveInfo>()
            arrayList.addAll(pendingMoves)
            moveBatches.add(arrayList)
            pendingMoves.clear()
            // Posted on the first item's view so the batch starts on an animation frame after the
            // fade-out delay.
            val animator = Runnable { runMoveBatch(arrayList, this) }
            if (additionsEmpty) {
                animator.run()
            } else {
                ViewCompat.postOnAnimationDelayed(arrayList[0].holder.itemView, animator, removeDuration)
            }
        }
        if (!changesEmpty) {
            val arrayList2 = ArrayList<ChangeInfo>()
            arrayList2.addAll(pendingChanges)
            changeBatches.add(arrayList2)
            pendingChanges.clear()
            val animator2 = Runnable { runChangeBatch(arrayList2, this) }
            if (additionsEmpty) {
                animator2.run()
            } else {
                // The delayed change batch is posted on the first change's old view.
                ViewCompat.postOnAnimationDelayed(arrayList2[0].oldHolder!!.itemView, animator2, removeDuration)
            }
        }
        if (!removalsEmpty) {
            val arrayList3 = ArrayList<RecyclerView.ViewHolder>()
            arrayList3.addAll(pendingRemovals)
            additionsBatches.add(arrayList3)
            pendingRemovals.clear()
            val animator3 = Runnable { runAddBatch(arrayList3, this) }
            // With nothing else queued, the fade-ins start immediately.
            if (additionsEmpty && movesEmpty && changesEmpty) {
                animator3.run()
                return
            }
            if (!additionsEmpty) {
                hasPendingAdditions = true
            } else {
                hasPendingAdditions = false
            }
            if (!movesEmpty) {
                hasPendingMoves = true
            } else {
                hasPendingMoves = false
            }
            if (!changesEmpty) {
                changeDelay = changeDuration
            }
            // Waits for the longer of moves and changes, plus the fade-out if there is one: with
            // removeDuration 120, moveDuration 250 and changeDuration 250, a run with fade-outs,
            // moves and changes posts the fade-ins after 250 + 120 = 370 ms.
            var addDelay = 0L + Math.max(if (hasPendingMoves) moveDuration else 0L, changeDelay)
            if (hasPendingAdditions) {
                addDelay += removeDuration
            }
            ViewCompat.postOnAnimationDelayed(arrayList3[0].itemView, animator3, addDelay)
        }
    }
}
