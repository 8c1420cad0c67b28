/*
 * Builds a video of an image's coloring from its color source directory on an IO coroutine and
 * relays the generator's events to a FileGenerateListener. start creates one VideoGenerator on
 * first use and reuses it on later calls. VideoGenerateCallback holds the helper and reads its
 * listener at the moment each event fires, so a listener set after start still receives events.
 */
package app.preview2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.beltavo.ColorFlowFiles
import app.beltavo.ColorSourceLoadHelper
import com.cyvinex.paintcolor.config.LineMode
import com.cyvinex.paintcolor.entity.ParamsData
import com.minovex.base.baseutils.MemoryUtil
import com.minovex.bussiness.color.entity.ImgDetailEntity
import paint.video.config.ColorConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.Log
import app.paint.model.ColorSize
import app.image3.AppScopes
import app.template.item.VideoLogoRenderer
import paint.video.GenerateListener
import paint.video.VideoGenerator
import java.io.File

class GenerateVideoHelper(
  private val mContext: Context,
  private val imageId: String,
  private val imageDetail: ImgDetailEntity?,
) {

  var generateTask: VideoGenerator? = null
  var listener: FileGenerateListener? = null

  /**
   * Deletes any saved video for imgId first, then cancels the generator and tells the listener.
   */
  fun cancelGenerate(imgId: String) {
    val saveFile = ColorFlowFiles.getVideoFile(imgId)
    if (saveFile.exists()) {
      saveFile.delete()
    }
    generateTask?.cancel()
    listener?.cancel()
  }

  fun cancelTask() {
    generateTask?.cancel()
  }

  /**
   * Returns true at once; results come only through listener, and coloreds is used only when the
   * generator is first created.
   */
  fun start(filePath: String, coloreds: ArrayList<Int>): Boolean {
    Log.debug(null, "[video1] start......." + filePath)
    val startInitTime = System.currentTimeMillis()
    AppScopes.globalScope.launch(Dispatchers.IO) {
      if (generateTask == null) {
        val config = ColorConfig()
        // High-end devices get 768x768 frames, others 512x512.
        config.colorSize = if (MemoryUtil.isHighEndDevice()) ColorSize(768, 768) else ColorSize(512, 512)
        // Colored line mode only when regions are enabled and the image detail marks its lines
        // hidden; a null detail keeps the default.
        if (ColorSourceLoadHelper.isRegionEnabled() && imageDetail?.hiddenLine == true) {
          config.lineMode = LineMode.LINE_COLORED
        }
        BitmapFactory.Options().apply {
          inPreferredConfig = Bitmap.Config.ARGB_8888
          inScaled = false
          config.logoBitmap = VideoLogoRenderer.createLogoBitmap(mContext, MemoryUtil.isHighEndDevice())
        }
        val sourceDir = ColorFlowFiles.getColorDirCreated(imageId)

        // A null source directory throws here inside the coroutine, so no listener callback
        // follows.
        generateTask = VideoGenerator(ParamsData(imageId, sourceDir!!, coloreds), config)

      }
      Log.debug(
        "[video]",
        "init source time: " + (System.currentTimeMillis() - startInitTime).toString()
      )

      // Runs even if the generator was built on an earlier call, with the same config and source
      // data.
      generateTask?.generate(filePath, VideoGenerateCallback(startInitTime, this@GenerateVideoHelper, filePath))
    }
    return true
  }

  class VideoGenerateCallback(
    private val startInitTime: Long,
    private val helper: GenerateVideoHelper,
    private val videoPath: String,
  ) : GenerateListener {

    /**
     * Integer progress is converted to float; total passes through, unlike the fixed total of 1 in
     * the time-based generator.
     */
    override fun onProgress(progress: Int, total: Int) {
      helper.listener?.onProgress(progress.toFloat(), total)
    }

    override fun onError(code: Int, msg: String) {
      Log.debug(null, "[video1]error...........code: $code, msg: $msg")
      helper.listener?.onFailed()
    }

    override fun onComplete() {
      Log.debug(null, "[video1] onComplete...........")
      Log.debug(
        "[video]",
        "onStart time: " + (System.currentTimeMillis() - startInitTime).toString(),
      )
      // The file is passed even on failure; success is true only while a generator exists and is
      // not cancelled.
      helper.listener?.onComplete(
        File(videoPath),
        helper.generateTask != null && helper.generateTask?.isCancelled == false,
      )
    }

    override fun onStart() {
      Log.debug(null, "[video1] onStart............")
      Log.debug(
        "[video]",
        "onStart time: " + (System.currentTimeMillis() - startInitTime).toString(),
      )
      helper.listener?.onStart()
    }
  }
}
