/*
 * Drives replay playback in the share dialog. A click on the replay image toggles between playing
 * and paused. Each of the play and stop click events is sent at most once per play() call.
 * Playback runs the ReplayHelper animation, then hides the image and either plays the video view
 * and restarts when it finishes, or restarts after 3 seconds. attachView records the original
 * parent and layout params that detachView later uses to put the view back.
 */
package app.preview2

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import app.binding.ShareDialogBinding
import com.cyvinex.paintcolor.replay.ReplayView
import com.minovex.bussiness.preview.view.RenveRiaView
import app.event.BtnClick
import app.extensions.send
import app.extensions.setClickWithTrigger
import app.preview.ReplayHelper

class ReplayController(
  private val imgId: String,
  private val replayImageView: ReplayView?,
  private val replayVideoView: RenveRiaView?,
  private val mReplayHelper: ReplayHelper?,
  private val dialog: DownloadAndShareDialog,
) {
  companion object {
    private const val STATE_INVALID = 0
    private const val STATE_PLAYING = 1
    private const val STATE_PAUSED = 2
    private const val STATE_STOPPED = 3
  }

  private val handler = Handler(Looper.getMainLooper())

  /**
   * STATE_STOPPED differs from STATE_PAUSED only in that resumeIfPaused will not restart it.
   */
  private var state = STATE_INVALID

  private var parentContainer: ViewGroup? = null

  private var originalLayoutParams: ViewGroup.LayoutParams? = null

  /**
   * Cleared by play so each new session reports its first play and first stop click once.
   */
  private var playReported = false

  private var stopReported = false

  private fun onReplayClick(source: String, pic: ReplayView) {
    if (state == STATE_PLAYING) {
      pauseOrStop()
      if (!stopReported) {
        BtnClick()
            .setBtnName("stop_btn")
            .setPicId(imgId)
            .setSource(source).send()
        stopReported = true
      }
    } else {
      startPlayback()
      if (!playReported) {
        BtnClick()
            .setBtnName("play_btn")
            .setPicId(
              imgId
            ).setSource(source).send()
        playReported = true
      }
    }
  }

  /**
   * Only installs the click handler; nothing plays until the first click.
   */
  fun play(source: String) {
    stopReported = false
    playReported = false
    replayImageView?.setClickWithTrigger { pic ->
      onReplayClick(source = source, pic = pic)
    }
  }

  fun pauseIfPlaying() {
    if (state == STATE_PLAYING) {
      pauseOrStop()
    }
  }

  fun resumeIfPaused() {
    if (state == STATE_PAUSED) {
      startPlayback()
    }
  }

  private val hideRunnable = Runnable {
    runHide()
  }

  // 开始播放
  private fun startPlayback() {
    // While the dialog is inactive nothing happens and state stays as it was.
    if (dialog.isActive()) {
      state = STATE_PLAYING
      replayImageView?.alpha = 1f
      handler.removeCallbacksAndMessages(hideRunnable)

      //播放逐色视频
      replayVideoView?.stop()
      mReplayHelper?.play {
        onAnimationReady()
      }
    }
  }

  //动画准备好了
  private fun onAnimationReady() {
    replayImageView?.alpha = 0f

    // When the video view has an animation, its completion block restarts the whole cycle;
    // otherwise hideRunnable restarts it after 3000 ms.
    if (replayVideoView?.hasAnimation() == true) {
      replayVideoView.play(false) {
        restartPlayback()
      }
    } else {
      handler.postDelayed(hideRunnable, 3000)
    }
  }

  //再次开始播放
  private fun restartPlayback() {
    startPlayback()
  }

  /**
   * Despite the name, this restarts playback rather than hiding anything.
   */
  private fun runHide() {
    startPlayback()
  }

  /**
   * 暂停或停止
   */
  fun pauseOrStop(isStop: Boolean = false) {
    // Drops a pending delayed restart so a paused replay does not start again by itself.
    handler.removeCallbacks(hideRunnable)
    mReplayHelper?.stopPlay()
    replayImageView?.alpha = 0f

    // Casts binding to ShareDialogBinding, and the cast throws if it is any other binding. On
    // page 0 the video loops; otherwise it stops.
    if ((dialog.binding as ShareDialogBinding).viewPager.currentItem == 0) {
      replayVideoView?.play(true)
    } else {
      replayVideoView?.stop()
    }
    // The default false leaves STATE_PAUSED, which resumeIfPaused can restart.
    if (isStop) {
      state = STATE_STOPPED
    } else {
      state = STATE_PAUSED
    }
  }

  /**
   * 脱离容器
   */
  fun detachView() {
    // Re-adds the view at index 0 of the recorded container only if attachView captured layout
    // params; the click listener is cleared in every case.
    replayImageView?.apply {
      (parent as? ViewGroup)?.removeView(this)
      if (originalLayoutParams != null) {
        alpha = 1f
        parentContainer?.addView(this, 0, originalLayoutParams)
      }
      setOnClickListener(null)
    }
  }

  /**
   * 记录原始父容器和布局参数
   */
  fun attachView() {
    // Records nothing when the view has no ViewGroup parent, keeping any values from an earlier
    // call.
    val parent = replayImageView?.parent
    if (parent is ViewGroup) {
      parentContainer = parent
      originalLayoutParams = replayImageView?.layoutParams
    }
  }
}
