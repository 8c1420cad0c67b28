/*
 * Supplies the plain template item, which binds like the other template items but changes sharing.
 * When the template is shown as a GIF and has animation data, it prepares a video file in the
 * background and passes it to the callback instead of taking the base share path. Its preview is a
 * TemplateNormalView, its key is normal, and the base constructor gets the number 1.
 */
package app.template.item

import android.content.Context
import app.binding.TemplateNormalBinding
import app.beltavo.ColorFlowFiles
import app.image3.AppScopes
import app.image3.VideoRemuxer
import app.res.LayoutRes
import app.template.data.TemplateInfo
import app.util2.catchingLaunch
import app.util2.withIo
import com.minovex.bussiness.preview.share.template.view.BaseTemplateView
import com.minovex.bussiness.preview.share.template.view.TemplateNormalView
import kotlinx.coroutines.delay
import java.io.File

class NormalTemplateItem(mContext: Context, templateInfoData: TemplateInfo) :
    BaseTemplateItem<TemplateNormalBinding>(mContext, templateInfoData, 1) {
    private val mContext: Context = mContext
    override fun getContext(): Context {
        return mContext;
    }

    override fun getLayoutId(): Int {
        return LayoutRes.item_template_normal
    }

    override fun createPreviewView(): BaseTemplateView<*> {
        return TemplateNormalView(getContext(), true);
    }

    override fun bindView(binding: TemplateNormalBinding?, realData: TemplateInfo?, position: Int) {
        super.bindView(binding, realData, position)
        // Skipped entirely for null realData; the padding step and the bindData step each also
        // need a non-null binding.
        realData?.run {
            binding?.apply {
                applyPadding(getContext(), contentBg, contentView, this@run)
            }
            binding?.let {
                it.contentView?.bindData(this)
            }
        }
    }

    override fun getTemplateName(): String {
        return "normal"
    }

    /**
     * Takes the video branch only when renveRiaView reports a GIF bitmap, animation is non-empty
     * and the template's animation file exists on disk. Every other case, including a null
     * imgDetailEntity or renveRiaView, falls through to the base implementation.
     */
    override fun createShareFile(complete: (File) -> Unit): Long {
        val imgDetailEntity = data.imgDetailEntity
        val animation = imgDetailEntity?.animation
        val isGif = data.renveRiaView?.isGifBitmap == true
        if (isGif && !animation.isNullOrEmpty()) {
            val videoInfo = ColorFlowFiles.getAnimFile(data.templateId)
            if (videoInfo != null && videoInfo.exists()) {
                val outputFile = ColorFlowFiles.getAnimShareVideoFile(data.templateId)
                val waitTime = 1000L
                // Runs on the global scope, so the work is not tied to this item. complete is
                // called later from the coroutine, not before this method returns.
                AppScopes.globalScope.catchingLaunch {
                    val animStartTime = System.currentTimeMillis()
                    // The remux, or the fallback copy when it reports false, runs on the IO
                    // dispatcher; copyTo with true overwrites any output file left from an earlier
                    // share.
                    withIo {
                        if (!VideoRemuxer.modifyVideoTime(videoInfo, outputFile!!)) {
                            //失败的话拷贝文件
                            videoInfo.copyTo(outputFile!!, true)
                        }
                    }
                    // Keeps complete from firing sooner than waitTime after the start. If the file
                    // work took 300 ms, needDelay is 700 and the coroutine waits that long; at
                    // 1500 ms needDelay is -500 and there is no wait.
                    val costTime = System.currentTimeMillis() - animStartTime
                    val needDelay = waitTime - costTime
                    if (needDelay > 0) {
                        delay(needDelay)
                    }
                    complete.invoke(outputFile!!)
                }
                // Returns 1200, the 1000 ms floor plus 200, at once, while the coroutine may still
                // be running.
                return waitTime + 200
            }
        }
        return super.createShareFile(complete)
    }

}
