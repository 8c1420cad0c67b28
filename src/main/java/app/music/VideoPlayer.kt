/*
 * Plays one looping, muted video from a raw resource onto a Surface; the resource is found through
 * SkinManager, optionally with theme paths. setSourceAndPlay and load reset the source and call
 * initPlayerDataSource, which prepares asynchronously. onPrepared then notifies listeners with
 * status 1, attaches the surface and may start, and onInfo sends status 2 when the first frame
 * renders. Callbacks compare their captured id with sourceId, so prepares for a replaced source
 * are ignored. A surface must be set before preparation finishes for onPrepared to start playback.
 */
package app.music

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import app.log.Log
import app.orientation.OrientationManager
import app.res.RawRes
import library.LibraryFragment
import skin.SkinManager
import java.io.IOException

object VideoPlayer {
    private var mediaPlayer: MediaPlayer? = null

    private var seekPosition = 0
    // 0 stopped, 1 playing, 2 paused
    private var playState = 0
    private var themePaths: ArrayList<String>? = null
    private var sourceId = 0
    /**
     * Descriptor handed to the player; null means the player must be set up again before it can
     * play.
     */
    private var dataSource: AssetFileDescriptor? = null
    /**
     * The same descriptor kept so ensureDataSource can reuse it without another lookup;
     * releaseDataSource closes both.
     */
    private var cachedDataSource: AssetFileDescriptor? = null
    private var sourceReady = false
    private var surface: Surface? = null

    private val listeners = mutableListOf<StateChangeHolder>()

    // 1 stops the player on resume, any other mode pauses it
    private var playMode = 2

    private fun releaseDataSource() {
        val data = dataSource
        // Closing errors are printed or swallowed, so the fields are still reset.
        try {
            data?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            cachedDataSource?.close()
        } catch (e: Throwable) {
        }
        sourceReady = false
        dataSource = null
        cachedDataSource = null
    }

    private val VIDEO_DEFAULT_THEME
        get() = if (LibraryFragment.getCurrentSelectId().isEmpty() && OrientationManager.isLandscape()) {
            RawRes.scene_video_land
        } else {
            RawRes.scene_video
        }

    private val VIDEO_ALDATIX_THEME: Int
        get() = if (OrientationManager.isLandscape()) {
            RawRes.scene_video_aldatix_landscape
        } else {
            RawRes.scene_video_aldatix
        }

    private fun initPlayerDataSource(autoPlay: Boolean, sourceId: Int): Boolean {
        Log.error(null, "[video] initPlayerDataSource.........autoPlay: $autoPlay")
        // An existing descriptor means the player is already set up, so nothing is redone and true
        // is returned.
        if (dataSource != null) {
            return true
        }
        if (!ensureDataSource()) {
            return false
        }
        try {
            Log.error("video_change", "setDataSource")
            // reset returns a reused player to the idle state that setDataSource requires.
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(
                dataSource!!.fileDescriptor,
                dataSource!!.startOffset,
                dataSource!!.length
            )
        } catch (e: Exception) {
            Log.error(null, "[video] setDataSource Err: $e")
            // On failure the descriptors are closed, so a later play starts again from scratch.
            releaseDataSource()
            return false
        }
        val mediaPlayer1 = mediaPlayer!!
        // The listeners capture the id of this preparation, so callbacks from an older source can
        // be told apart.
        mediaPlayer1.setOnPreparedListener { mp ->
            onPrepared(sourceId, autoPlay, mp)
        }
        mediaPlayer1.setOnInfoListener { mp, what, extra ->
            onInfo(sourceId, mp, what, extra)
        }
        // Every source is muted and looping.
        mediaPlayer1.setVolume(0f, 0f)
        mediaPlayer1.setLooping(true)
        Log.warn(null, "[video][mp] prepareAsync.......")
        try {
            mediaPlayer1.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            releaseDataSource()
            return false
        }
        return true
    }

    private fun onPrepared(currentResId: Int, autoPlay: Boolean, mediaplayer: MediaPlayer) {
        Log.debug(null, "[video] OnPrepared.................")
        // Ignores prepares for a source replaced since; sourceReady lets a later play start at
        // once.
        if (currentResId == sourceId) {
            sourceReady = true
            // source prepared
            notifyListeners(1)
            val mediaPlayer = mediaPlayer
            // Without a surface nothing is attached or started here, even with autoPlay.
            if (mediaPlayer != null && surface != null) {
                mediaPlayer.setSurface(surface)
                if (autoPlay) {
                    val seekPosition = seekPosition
                    // A position saved by onPlayerResume in mode 1 is restored; for example, 12000
                    // ms seeks 12 s in before starting.
                    if (seekPosition > 0) {
                        mediaPlayer.seekTo(seekPosition)
                    }
                    Log.warn(null, "[video] player start............")
                    mediaPlayer.start()
                }
            }
        }
    }

    private fun onInfo(currentResId: Int, mediaplayer: MediaPlayer, what: Int, extra: Int): Boolean {
        if (currentResId == sourceId && what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            Log.warn(null, "[video] MEDIA_INFO_VIDEO_RENDERING_START!")
            // first frame rendered
            notifyListeners(2)
        }
        // Returning false leaves the info unhandled.
        return false
    }

    private fun ensureDataSource(): Boolean {
        if (dataSource == null) {
            if (cachedDataSource != null) {
                dataSource = cachedDataSource
            } else {
                val paths: ArrayList<String?> = ArrayList()
                if (themePaths != null) {
                    paths.addAll(themePaths!!)
                }
                // Theme paths are copied into a nullable list for the lookup, and the same
                // descriptor is stored in both fields.
                val fileDescriptor = SkinManager.instance.getRawResourceFd(paths, sourceId)
                cachedDataSource = fileDescriptor
                dataSource = fileDescriptor
            }
        }
        return true
    }

    private fun notifyListeners(vsStatus: Int) {
        val it = listeners.iterator()
        while (it.hasNext()) {
            val holder = it.next()
            holder.stateChange.invoke(vsStatus)
            // Every holder is called; one whose removeState equals the status is dropped
            // afterwards, so a holder registered for 1 fires once on prepare.
            if (holder.removeState == vsStatus) {
                it.remove()
            }
        }
    }

    private fun onPlayStart(
        state: Int
    ) {
        if (state == 1) {
            VideoPlayer.mediaPlayer!!.start()
        }
    }

    fun addListener(listener: StateChangeHolder){
        // A holder equal to one already listed is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun onPlayerResume() {
        val mediaPlayer = mediaPlayer
        if (mediaPlayer != null) {
            // Mode 1 saves the position and stops, which drops the descriptors; any other mode
            // pauses unless the player is already paused.
            when (playMode) {
                1 -> {
                    if (playState != 0) {
                        seekPosition = mediaPlayer.currentPosition
                        stop()
                    }
                }
                else -> {
                    if (playState != 2) {
                        pause()
                    }
                }
            }
        }
    }

    fun ensurePlaying() {
        if (mediaPlayer != null && playState != 1) {
            play()
        }
    }

    fun pause() {
        val mediaPlayer = mediaPlayer
        if (mediaPlayer != null) {
            Log.warn(null, "[video] player pause............")
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
            }
            playState = 2
        }
    }

    fun play() {
        val mediaPlayer = mediaPlayer
        if (mediaPlayer != null) {
            val needInit = dataSource == null
            Log.warn(null, "[video] player play............needInitPlayerDataSource: $needInit, mIsSourceReady : $sourceReady")
            if (needInit) {
                // With no descriptor the source is set up again with autoPlay true, so onPrepared
                // starts it; a failure leaves playState unchanged.
                if (!initPlayerDataSource(true, sourceId)) {
                    return
                }
            } else {
                if (sourceReady) {
                    mediaPlayer.start()
                } else {
                    // Not yet prepared, so playback starts when status 1 arrives.
                    addListener(StateChangeHolder(1) { onPlayStart(it) })
                }
            }
            // playState becomes 1 even when the start is deferred.
            playState = 1
        }
    }

    fun release() {
        Log.warn(null, "[video][mp] release")
        val mediaPlayer = mediaPlayer
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in some player states; it is ignored so that
                // release still runs.
                mediaPlayer.stop()
            } catch (e: IllegalStateException) {
            }
            mediaPlayer.release()
        }
        VideoPlayer.mediaPlayer = null
        val surface = surface
        if (surface != null) {
            // The surface is cleared before it is released.
            SurfaceUtils.clearSurface(surface)
            surface.release()
        }
        VideoPlayer.surface = null
        releaseDataSource()
        // Dropping the listeners means pending status callbacks reach no one.
        listeners.clear()
    }

    fun setSourceAndPlay(
        themePaths: ArrayList<String>?,
        sourceId: Int
    ) {
        VideoPlayer.themePaths = themePaths
        this.sourceId = sourceId
        // The old descriptors are closed before the new id is prepared; autoPlay is false, so play
        // must be called to start.
        releaseDataSource()
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }
        initPlayerDataSource(false, sourceId)
    }

    /**
     * Prepares sourceId from the theme paths without starting it: the video's size is known and it
     * is ready on status 1, its first frame is on screen on status 2. The caller then sets the
     * surface and calls play.
     */
    fun load(
        context: Context, themePaths: ArrayList<String>?, sourceId: Int,
        onVideoReady: () -> Unit, onVideoSized: () -> Unit, onVideoRendered: () -> Unit
    ) {
        // Both holders remove themselves after their status fires; status 1 calls onVideoSized
        // before onVideoReady.
        addListener(StateChangeHolder(1) { if (it == 1) { onVideoSized(); onVideoReady() } })
        addListener(StateChangeHolder(2) { if (it == 2) onVideoRendered() })
        setSourceAndPlay(themePaths, sourceId)
    }

    fun playWithZenMode(aldaTixMode: Boolean = false) {
        setSourceAndPlay(
            null,
            if (aldaTixMode)
                VIDEO_ALDATIX_THEME
            else
                VIDEO_DEFAULT_THEME
        )
    }

    fun setSurfaceTexture(surfaceTexture: SurfaceTexture) {
        val oldSurface = surface
        // The new surface is attached before the old one is released, so the player never holds a
        // released surface.
        this.surface = SurfaceUtils.createSurface(surfaceTexture)
        mediaPlayer?.setSurface(surface)
        oldSurface?.release()
    }

    fun stop() {
        val mediaPlayer = mediaPlayer
        if (mediaPlayer != null) {
            Log.warn(null, "[video] player stop............")
            mediaPlayer.stop()
            playState = 0
        }
        try {
            // A null or already closed descriptor is ignored; clearing both fields makes the next
            // play prepare again.
            dataSource!!.close()
        } catch (ignored: Throwable) {
        }
        dataSource = null
        cachedDataSource = null
    }
}
