/*
 * Reports the music stream volume, as a percentage of its maximum, to a callback, but only when it
 * differs from the last reported value. startTracking registers an observer on system settings.
 * Each settings change posts one delayed check on the handler. stopTracking unregisters the
 * observer, drops any pending check and forgets the last value, so the next start reports afresh.
 */
package com.almevia.android.ads.internal.rendering.mraid.util

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings

internal class AudioVolumeMonitor(
    private val context: Context,
    private val handler: Handler = Handler(Looper.getMainLooper()),
    private val onVolumeChanged: (Float?) -> Unit
) {

    private var isTracking = false
    private var lastVolumePercentage: Float? = null
    private var pendingNotification = false

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val contentObserver = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            notifyVolumeChangeThrottled()
        }
    }

    private val notifyRunnable = Runnable {
        pendingNotification = false
        checkAndNotifyVolumeChange()
    }

    /**
     * For example, 7 of 15 steps gives about 46.67. The result is null when the maximum is not
     * positive or the audio service throws.
     */
    private fun calculateVolumePercentage(): Float? {
        return try {
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            if (maxVolume <= 0) {
                null
            } else {
                val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                currentVolume.toFloat() / maxVolume.toFloat() * 100f
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun checkAndNotifyVolumeChange() {
        val currentVolume = calculateVolumePercentage()

        // Null counts as a value here, so a drop from a number to null is reported as null.
        if (currentVolume != lastVolumePercentage) {
            lastVolumePercentage = currentVolume
            onVolumeChanged(currentVolume)
        }
    }

    /**
     * Settings changes within the 100 ms window collapse into one check, because the first change
     * sets the pending flag.
     */
    private fun notifyVolumeChangeThrottled() {
        if (pendingNotification) {
            return
        }

        pendingNotification = true
        handler.postDelayed(notifyRunnable, THROTTLE_MILLIS)
    }

    fun startTracking() {
        if (isTracking) {
            return
        }

        isTracking = true
        context.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            contentObserver
        )

        // Reports the starting volume right away, unless it is null, which matches the cleared
        // last value.
        checkAndNotifyVolumeChange()
    }

    fun stopTracking() {
        if (!isTracking) {
            return
        }

        isTracking = false
        context.contentResolver.unregisterContentObserver(contentObserver)
        handler.removeCallbacks(notifyRunnable)
        pendingNotification = false
        lastVolumePercentage = null
    }

    companion object {
        private const val THROTTLE_MILLIS = 100L
    }
}
