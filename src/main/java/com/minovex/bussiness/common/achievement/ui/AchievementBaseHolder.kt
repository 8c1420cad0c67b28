/*
 * Base class for the achievement list's view holders. It takes the host that supplies the inflater
 * and parent, hands the binding to BindingViewHolder, and adjusts the root's margins once, at
 * construction, before any bind.
 */
package com.minovex.bussiness.common.achievement.ui

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.ui2.BindingViewHolder
import com.minovex.bussiness.common.achievement.ui.AchievementV2RecycleView.BadgeItemHost

abstract class AchievementBaseHolder<TBinding : ViewDataBinding, TData>(
    private val owner: BadgeItemHost,
    binding: TBinding
) : BindingViewHolder<TBinding, TData>(binding) {

    // Shrink the item's horizontal margins by the parent's left padding
    init {
        if (binding.root.layoutParams is ViewGroup.MarginLayoutParams) {
            val marginParams = binding.root.layoutParams as ViewGroup.MarginLayoutParams
            // Each margin is clamped at zero, so a 16px margin under 24px of padding becomes 0
            // rather than negative.
            marginParams.marginStart =
                (marginParams.marginStart - owner.parent.paddingLeft).coerceAtLeast(0)
            marginParams.marginEnd =
                (marginParams.marginEnd - owner.parent.paddingLeft).coerceAtLeast(0)
        }
    }

}
