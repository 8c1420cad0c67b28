/*
 * Matches the system bar appearance of an activity to the current day or night mode.
 */
package com.almevia.android.ads.internal.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.view.View

object Themes {

    /**
     * API 30 and later ask the configuration directly. Older versions mask uiMode and compare the
     * night bits with UI_MODE_NIGHT_YES.
     */
    fun isNightModeActive(context: Context): Boolean {
        val config = context.resources.configuration
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            config.isNightModeActive
        } else {
            config.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        }
    }

    /**
     * Overwrites every systemUiVisibility flag. Day mode asks for dark-icon bars, with the
     * navigation bar included only on API 26 and later. Night mode sets only the fullscreen layout
     * flag.
     */
    fun applyTheme(activity: Activity) {
        activity.window.decorView.systemUiVisibility =
            if (!isNightModeActive(activity)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            } else {
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
    }
}
