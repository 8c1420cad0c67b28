/*
 * Shows up to three achievement badges in one horizontal row, with each later badge overlapping
 * the one before it. set() is the only entry point. It clears the child views and the badge list
 * together, then builds one square badge per stage, so the children and the list stay in step.
 */
package com.minovex.bussiness.color.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import app.util2.intToPx
import com.minovex.App
import com.minovex.bussiness.achievement.entity.AchStage
import com.minovex.bussiness.common.achievement.ui.AchievementV2BadgeView

class MedalStackView(
    context: Context,
    attrs: AttributeSet?
): LinearLayout(context, attrs) {
    
    companion object {
        /**
         * Each size is one of three values chosen through App.selectByDeviceLevel. It is converted
         * to pixels once and shared by all instances.
         */
        private val iconSize: Int = intToPx(App.selectByDeviceLevel(40, 44, 48))
        private val maxIconSize: Int = intToPx(App.selectByDeviceLevel(40, 100, 100))
        fun getIconSize(): Int = iconSize
        /** How many medals one stack shows (one row). */
        fun getStackCount(): Int = 3
    }
    
    private val badges = mutableListOf<AchievementV2BadgeView>()
    private val maxPerRow: Int = 3
    val viewTransX: Int = intToPx(App.selectByDeviceLevel(36, 39, 43))
    
    init {
        orientation = HORIZONTAL
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }
    
    private fun createBadgeView(stage: AchStage, index: Int): AchievementV2BadgeView {
        return AchievementV2BadgeView(context, null).apply {
            val layoutParams = LinearLayout.LayoutParams(iconSize, iconSize).apply {
                if (index > 0) {
                    // overlap each badge with the previous one
                    leftMargin = -viewTransX
                    width = iconSize
                    height = iconSize
                }
            }
            this.layoutParams = layoutParams
            // progress and crop flags keep their defaults
            loadStageImage(stage, maxIconSize, maxIconSize, isThumbnail = true)
        }
    }
    
    fun set(medalList: List<AchStage>) {
        this.removeAllViews()
        badges.clear()
        // Stages past the third are dropped, and an empty list leaves the row with no children.
        medalList.take(maxPerRow).forEachIndexed { index, stage ->
            val badgeView = createBadgeView(stage, index)
            addView(badgeView)
            badges.add(badgeView)
        }
    }
}
