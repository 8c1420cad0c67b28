/*
 * Hosts a scalable texture view that fills the frame and shows a MediaPlayer's video. The player
 * and the rendering surface may arrive in either order, and whichever comes second links the
 * surface to the player. The aspect ratio is read from the player when it is set and updated when
 * the video size changes.
 */
package video

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Gravity
import android.view.Surface
import android.widget.FrameLayout
import texture.TextureListener
import widget.ScalableTextureView

internal class VideoSurfaceView(context: Context) : FrameLayout(context) {

  private val textureView = ScalableTextureView(context).also {
    it.surfaceTextureListener = SurfaceTextureCallback()
  }

  var listener: VideoListener? = null

  var mediaPlayer: MediaPlayer? = null
    set(value) {
      value?.run {
        // A 1920x1080 video gives 1920 / 1080f, about 1.78; the Float divisor avoids integer
        // division.
        setVideoAspectRatio(videoWidth / videoHeight.toFloat())
        setOnVideoSizeChangedListener(VideoSizeChangedListener())
      }
      // Stored before attaching, since setPlayerSurface reads this field.
      field = value
      surface?.let { setPlayerSurface(it) }
    }

  init {
    val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
    addView(textureView, params)
  }

  fun release() {
    // Detaches while the old player is still held; clearing the player afterwards attaches nothing
    // because the surface is then null.
    setPlayerSurface(null)
    releaseSurface()
    mediaPlayer = null
    textureView.surfaceTextureListener = null
  }

  fun setVideoAspectRatio(ratio: Float) {
    textureView.videoAspectRatio = ratio
  }

  private var surface: Surface? = null

  // Failures while handing the surface to the player are ignored.
  private fun setPlayerSurface(surface: Surface?): Unit? = runCatching {
    mediaPlayer?.setSurface(surface)
  }.getOrNull()

  private fun releaseSurface() {
    surface?.release()
    surface = null
  }

  private inner class SurfaceTextureCallback : TextureListener {
    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
      val newSurface = Surface(surfaceTexture)
      setPlayerSurface(newSurface)
      surface = newSurface
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
      listener?.onSurfaceDestroyed()
      setPlayerSurface(null)
      releaseSurface()
      return true
    }
  }

  private inner class VideoSizeChangedListener : MediaPlayer.OnVideoSizeChangedListener {
    override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
      setVideoAspectRatio(width.div(height.toFloat()))
    }
  }
}
