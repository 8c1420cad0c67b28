/*
 * Plays short coloring sounds through one shared SoundPool, which exists only while sounds are on
 * in settings and the SDK level is not 25. The finish and number sounds come from A/B values that
 * are read once, with 0 meaning none. soundIds caches sample ids per raw resource. loadSounds
 * fills it ahead of time, or the first playSound call does and then plays the sample once loading
 * completes. refresh re-applies the settings.
 */
package app.beltavo

import app.abtest.ABTestManager2
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.util.SparseIntArray
import app.selbevia.SelbeViaIncentiveEffect
import app.lifecycle.RootApplication
import app.log.Log
import app.music.MusicController
import app.res.RawRes
import com.minovex.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import settings.SettingsPrefs

/**
 * Sound manager for coloring interactions.
 */
class SoundManager private constructor() {
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SoundManager().apply { updateSoundPool() }
        }
    }

    // SoundPool instance
    private var soundPool: SoundPool? = null

    // Sound resource IDs
    private val soundIds = SparseIntArray()

    // Whether sound is enabled
    private var enabled = false

    // Sound resource indices
    private val finishSoundId by lazy {
        // finish sound
        if (ABTestManager2.getString("finish_sound1") == "a") {
            RawRes.finish_a
        } else {
            0
        }
    }

    /**
     * Any variant other than a to d, including none, yields 0, which marks the sound disabled.
     * finishSoundId likewise yields 0 unless its value is a.
     */
    private val numberSoundId by lazy {
        // number sound AB test
        when (ABTestManager2.getString("number_sound")) {
            "a" -> RawRes.num_a
            "b" -> RawRes.num_b
            "c" -> RawRes.num_c
            "d" -> RawRes.num_d
            else -> 0
        }
    }

    private val finishSoundEnabled by lazy {
        finishSoundId != 0
    }

    private val numberSoundEnabled by lazy {
        numberSoundId != 0
    }

    /**
     * Update SoundPool state.
     */
    private fun updateSoundPool() {
        val isDeviceSupport = Build.VERSION.SDK_INT != 25
        if (SettingsPrefs.isSoundsOn() && isDeviceSupport) {
            enabled = true
            // create it
            createSoundPool()
        } else {
            enabled = false
            // release it
            releaseSoundPool()
        }
    }

    /**
     * Create SoundPool instance.
     */
    private fun createSoundPool() {
        // Keeps an existing pool. On a builder exception the pool stays null, and every play call
        // returns 0.
        if (soundPool == null) {
            try {
                soundPool = SoundPool.Builder()
                    .setMaxStreams(10)
                    .setAudioAttributes(
                        AudioAttributes.Builder()
                            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                            .build()
                    )
                    .build()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Release SoundPool.
     */
    private fun releaseSoundPool() {
        soundPool?.let {
            it.release()
            soundPool = null
            // The sample ids belong to the released pool, so they are cleared to force reloading
            // into the next one.
            synchronized(soundIds) { soundIds.clear() }
        }
    }

    /**
     * Play a sound.
     */
    private fun playSound(sound: Int): Int {
        val pool = soundPool
        // Returns 0 without playing when there is no pool or when RootApplication.foreground is
        // true.
        if (pool == null || RootApplication.foreground == true) {
            return 0
        }

        // SparseIntArray returns 0 for a missing key, so 0 here means the resource is not yet
        // loaded into this pool.
        val existingId = synchronized(soundIds) { soundIds.get(sound) }
        if (existingId != 0) {
            val streamId = pool.play(existingId, 1f, 1f, 1, 0, 1f)
            if (streamId == 0) {
                Log.error("ColorSenseManager", "play sound error")
            }
            return streamId
        } else {
            // Loading is asynchronous, so the listener plays the sample once loading ends with
            // status 0 and then removes itself. The call returns 0 because no stream exists yet.
            pool.setOnLoadCompleteListener { _, sampleId, status ->
                if (status == 0) {
                    pool.setOnLoadCompleteListener(null)
                    pool.play(sampleId, 1f, 1f, 1, 0, 1f)
                }
            }
            try {
                val context = App.application
                synchronized(soundIds) { soundIds.put(sound, pool.load(context, sound, 1)) }
            } catch (_: Exception) {
            }
            return 0
        }
    }

    /**
     * Play complete sound.
     */
    fun playFinishSound() {
        val enabled = finishSoundEnabled && SettingsPrefs.isSoundsOn()
        if (enabled) {
            playSound(finishSoundId)
            // Music fades to silence only when RootApplication.foreground is not true, which is
            // the same case in which playSound plays.
            if (RootApplication.foreground != true) {
                MusicController.instance.fadeVolume(0f)
            }
        }
    }

    /**
     * Play draw-stuck incentive sound (if enabled).
     */
    fun playStuckIncentiveSound() {
        if (SelbeViaIncentiveEffect.isEnabled() && SettingsPrefs.isSoundsOn()) {
            playSound(RawRes.draw_stuck_incentive_effect_sound_0)
        }
    }

    /**
     * Play number entry sound.
     */
    fun playNumberSound() {
        // There is no settings check here. After a refresh with sounds off the pool is null, so
        // playSound does nothing.
        if (numberSoundEnabled) {
            playSound(numberSoundId)
        }
    }

    fun refresh() {
        updateSoundPool()
    }

    /**
     * Check if any sound is enabled.
     */
    fun hasAnySound(): Boolean {
        // Reports configured sounds regardless of the sound setting or whether a pool exists.
        return numberSoundEnabled || finishSoundEnabled || SelbeViaIncentiveEffect.isEnabled()
    }

    /**
     * Preload the finish and number sounds into the pool.
     */
    suspend fun loadSounds(context: Context): Unit? {
        // The ids are read before switching to IO, so the lazy A/B lookups run on the caller's
        // thread.
        val soundResIds = intArrayOf(finishSoundId, numberSoundId)
        return withContext(Dispatchers.IO) {
            val pool = soundPool
            if (pool != null) {
                try {
                    for (resId in soundResIds) {
                        if (resId != 0) {
                            // An exception on one load skips the remaining ids. It is logged, and
                            // the result is still Unit.
                            synchronized(soundIds) { soundIds.put(resId, pool.load(context, resId, 1)) }
                        }
                    }
                } catch (e: Exception) {
                    Log.error("ColorSenseManager", e)
                }
                Unit
            } else {
                null
            }
        }
    }

    fun pauseSounds() {
        soundPool?.autoPause()
    }
}
