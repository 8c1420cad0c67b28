/*
 * Keeps the name of the current screen and of the one before it, for analytics. Callers set a name
 * either directly or from a fragment's type, and both paths go through updateScreen. That method
 * only moves the current name into previous when the name actually changes. The state starts as
 * "library_scr" with previous "void".
 */
package app.analytics2

import app.achievement.AchievementDetailFragment
import app.achievement.AchievementV2ListFragment
import app.beltavo.BeltaVoFragment
import com.minovex.bussiness.preview.finish.PicFinishFragment
import com.minovex.bussiness.setting.SettingFragment
import daily.DailyFragment
import daily.DailyV2Fragment
import library.LibraryFragment
import mygallery.MyGalleryFragment
import app.daily.recommend.SimilarFragment
import app.search.SearchFragment
import app.lifecycle.BaseFragment
import aldatix.detail.AldaTixDetailFragment

/**
 * 屏幕跟踪器 - 追踪屏幕来源
 */
object ScreenTracker {
    /** The object itself, as callers reach it through instance. */
    val instance: ScreenTracker get() = this


    /**
     * 当前页面
     */
    var currentScreen: String = "library_scr"
        private set


    /**
     * 上一页面
     */
    var previousScreen: String = "void"
        private set

    /**
     * 设置 Screen 值
     */
    private fun updateScreen(value: String) {
        // Setting the same name twice does not overwrite previous, so the sequence library → daily
        // → daily leaves previous as "library_scr".
        if (currentScreen != value) {
            previousScreen = currentScreen
            currentScreen = value
        }
    }

    /**
     * 直接设置 Screen 值
     */
    fun setScreenSource(source: String) {
        updateScreen(source)
    }

    /**
     * 根据 Fragment 类型设置 Screen 值
     */
    fun setScreenFromFragment(fragment: BaseFragment<*, *>) {
        // DailyFragment and DailyV2Fragment share "daily_scr". Any unmapped fragment yields
        // "void", which still replaces the current name and pushes the old one into previous.
        val screen = when (fragment) {
            is LibraryFragment -> "library_scr"

            is DailyFragment, is DailyV2Fragment -> "daily_scr"

            is MyGalleryFragment -> "gallery_scr"

            is BeltaVoFragment -> "coloring_scr"

            is PicFinishFragment -> "pic_finish_scr"

            is SimilarFragment -> "recommend_scr_show"

            is SearchFragment -> "search_scr"

            is SettingFragment -> "setting_scr"

            is AchievementV2ListFragment -> "ach_scr"

            is AchievementDetailFragment -> "ach_detail_scr"

            is AldaTixDetailFragment -> "aldatix_scr"

            else -> "void"
        }
        updateScreen(screen)
    }
}
