/*
 * Animator listener that updates a PicFinishFragment's views and state at the start and end of a
 * result animation. On start, needSkipPage and FinishWorkHelper's state decide whether the footer
 * bar is hidden or the skip page is shown with the helper's current text. On end, it releases
 * orientation, clears skipPageShown, and then either resets the finish state or hides the footer.
 */
package com.minovex.bussiness.preview.finish

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.minovex.bussiness.preview.skip.FinishWorkHelper
import app.orientation.OrientationManager

class ResultAnimatorListener(
    private val needSkipPage: Boolean,
    private val finishFragment: PicFinishFragment,
    private val needResetFinish: Boolean
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        val fragment = finishFragment
        // Orientation is released only while the fragment is still attached to an activity;
        // otherwise this step is skipped.
        fragment.activity?.let { OrientationManager.releaseOrientation(it) }
        finishFragment.skipPageShown = false
        if (needSkipPage) {
            if (needResetFinish) {
                finishFragment.resetFinish()
            }
        } else {
            finishFragment.binding?.footerBar?.visibility = View.GONE
        }
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        val helper = FinishWorkHelper
        if (helper.isPlanC && !needSkipPage) {
            finishFragment.binding?.footerBar?.visibility = View.GONE
        }
        // The skip page is shown only when there is text for it; the count text and dialog are
        // hidden only once hasSkipPage reports true.
        if (needSkipPage && helper.currentText != null) {
            finishFragment.getSkipPageOf()?.alpha = 1f
            finishFragment.getSkipPageOf()?.show(helper.currentText)
            if (finishFragment.hasSkipPage()) {
                finishFragment.binding?.countText?.visibility = View.GONE
                finishFragment.dialog?.visibility = View.GONE
            }
            if (finishFragment.isAldaTix()) {
                finishFragment.getSkipPageOf()?.applyTextColors()
            }
        }
    }

}
