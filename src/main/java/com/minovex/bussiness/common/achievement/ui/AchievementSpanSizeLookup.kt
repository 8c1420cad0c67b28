/*
 * Gives title rows the full grid width and every other row one span, looking up the item in the
 * view's adapter on each call; a null item list yields 1.
 */
package com.minovex.bussiness.common.achievement.ui

import androidx.recyclerview.widget.GridLayoutManager
import app.achievement.AchievementTitleAdapter

class AchievementSpanSizeLookup(private val view: AchievementRecycleView, private val spanCount: Int) :
    GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val list = AchievementRecycleView.adapterOf(view).items
        return if (list?.get(position) is AchievementTitleAdapter) spanCount else 1
    }

}
