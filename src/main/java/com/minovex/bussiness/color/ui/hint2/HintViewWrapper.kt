/*
 * Holds one hint panel and forwards start, hide and margin calls to it. It applies a top margin on
 * pads when the pad feature flag is on. start also connects the panel's click view to whatever
 * callback is current when the click happens.
 */
package com.minovex.bussiness.color.ui.hint2

import android.view.View
import app.abtest.ABTestManager2
import app.beltavo.BeltaVoLayoutHelper
import app.extensions.setClickWithTrigger
import app.extensions.setTopMargin
import app.res.DimenIds
import com.minovex.App

/**
 * @Description: 2.0提示相关
 */
class HintViewWrapper : Hint2Starter {

    private var hintView: ProgressListener? = null
    private var clickCallback: (() -> Unit)? = null

    fun attach(viewGroup: ProgressListener?) {
        // Only the first attach sets the panel; later calls are ignored once it is non-null.
        if (hintView == null) {
            hintView = viewGroup
            if (isPadHintEnabled()) {
                viewGroup?.apply {
                    if (BeltaVoLayoutHelper.needsLargeTopMargin()) {
                        viewGroup.setTopMargin(resources.getDimensionPixelSize(DimenIds.s76))
                    } else {
                        viewGroup.setTopMargin(resources.getDimensionPixelSize(DimenIds.s24))
                    }
                }
            }
        }
    }

    fun currentFloatView(): ProgressListener? = hintView

    fun findClickView(): View? {
        return hintView?.getClickView()
    }

    /**
     * 2.0的提示UI，是否可以用
     */
    fun isUiHintEnabled(): Boolean {
        return ABTestManager2.hasKey("2hint_ui")
    }

    fun isPadHintEnabled(): Boolean {
        return App.utils.isPad()
            && ABTestManager2.hasKey("2hint_pad")
    }

    /**
     * 提示bar 是否可见
     */
    fun isHintVisible(): Boolean {
        // Returns false when no panel is attached.
        return hintView?.visibility == View.VISIBLE
    }

    fun clearClickCallback() {
        clickCallback = null
    }

    fun setClickCallback(clickCallback: (() -> Unit)?) {
        this.clickCallback = clickCallback
    }

    fun setMarginStartAndEnd(margin: Int) {
        hintView?.setHint2MarginStartAndEnd(margin)
    }

    fun hide(userTrigger: Boolean) {
        hintView?.hide(userTrigger)
    }

    override fun start() {
        hintView?.start()
        findClickView()?.apply {
            // clickCallback is read at click time, so setting or clearing it after start still
            // takes effect.
            setClickWithTrigger {
                clickCallback?.invoke()
            }
        }
    }
}
