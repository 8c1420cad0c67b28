/*
 * Shows a themed background bitmap behind a screen, with optional shadow views. Callers call bind
 * first: it stores the views and flags, then runs updateFinishBackground, which picks a drawable
 * by flags and orientation, decodes it through SkinHelper and hands a non-null result to
 * applyBitmap. The decoded bitmap stays in themeBitmap. clearImages and recycle release it, and
 * recycle also decodes a fresh one.
 */
package quadavan

import android.content.res.Configuration
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import renveria.download.CollectZipDownload
import app.extensions.setBottomMargin
import app.extensions.setDimensionRatio
import app.res.DrawableIds
import app.storage.PrefsStore
import com.minovex.bussiness.HomeActivity
import kotlin.math.abs
import skin2.SkinHelper

class FinishBackground {
    private var picBg: ImageView? = null
    private var ivShadow: View? = null
    private var ivShadowBottom: View? = null
    private var useFinishBg = false
    private var themeBitmap: Bitmap? = null
    private var allowPoorPhone = false

    fun bind(
        picBg: ImageView,
        ivShadow: View? = null,
        ivShadowBottom: View? = null,
        orientation: Int? = null,
        useFinishBg: Boolean = true,
        allowPoorPhone: Boolean = false,
    ) {
        this.picBg = picBg

        this.ivShadow = ivShadow
        this.ivShadowBottom = ivShadowBottom
        this.useFinishBg = useFinishBg
        // allowPoorPhone becomes true when the caller asks for it or when HomeActivity.isSActive
        // is false. When it is false, no background is decoded and both shadows are hidden.
        this.allowPoorPhone = allowPoorPhone || !HomeActivity.isSActive

        updateFinishBackground(orientation)
    }

    /**
     * picBg is hidden first and made visible only after a non-null decode, so a failed decode
     * leaves no stale image showing.
     */
    private fun updateFinishBackground(orientation: Int?) {
        picBg?.apply {
            visibility = View.GONE
            if (allowPoorPhone) {
                val currentSelId = PrefsStore.getString("is_current_select_id", "")
                // Local paths found for the id saved under "is_current_select_id" are copied into
                // a list and passed to every decode, so the selected theme can supply the bitmap.
                var extraIds: ArrayList<String?>? = CollectZipDownload.findLocalPaths(currentSelId)?.let { ArrayList(it) }

                val bitmap = if (useFinishBg) {
                    // An explicit orientation overrides the view's configuration. Only landscape
                    // with an empty saved id uses the 1024:768 landscape drawable. For example,
                    // landscape with a non-empty id still gets the 720:1280 portrait drawable.
                    if ((orientation ?: resources.configuration.orientation) == Configuration.ORIENTATION_LANDSCAPE) {
                        if (currentSelId.isEmpty()) {
                            picBg?.setDimensionRatio("1024:768")
                            SkinHelper.instance.decodeThemedBitmap(
                                extraIds,
                                DrawableIds.scene_finish_bg_landscape,
                            )
                        } else {
                            picBg?.setDimensionRatio("720:1280")
                            SkinHelper.instance.decodeThemedBitmap(
                                extraIds,
                                DrawableIds.scene_finish_bg,
                            )
                        }
                    } else {
                        picBg?.setDimensionRatio("720:1280")
                        SkinHelper.instance.decodeThemedBitmap(
                            extraIds,
                            DrawableIds.scene_finish_bg,
                        )
                    }
                } else {
                    SkinHelper.instance.decodeThemedBitmap(extraIds, DrawableIds.scene_img)
                }

                if (bitmap != null) {
                    visibility = View.VISIBLE
                    applyBitmap(bitmap)
                }
            }
        }
        // The shadows follow allowPoorPhone even when decoding failed.
        ivShadowBottom?.visibility = if (allowPoorPhone) View.VISIBLE else View.GONE
        ivShadow?.visibility = if (allowPoorPhone) View.VISIBLE else View.GONE
    }

    /**
     * Both branches keep the bitmap. Only the non-finish case adds a bottom margin of twice the
     * whole part of shadowOffset, for example -6.5f becomes toInt -6, abs 6, margin 12.
     */
    private fun applyBitmap(it: Bitmap) {
        if (!useFinishBg) {
            themeBitmap = it
            picBg?.apply {
                setBottomMargin((abs(shadowOffset.toInt())) * 2)
            }
        } else {
            themeBitmap = it
        }
        themeBitmap?.let { bp ->
            picBg?.setImageBitmap(bp)
        }
    }

    /**
     * Recycles the bitmap but keeps the reference in themeBitmap.
     */
    fun clearImages() {
        picBg?.setImageBitmap(null)
        picBg?.setImageDrawable(null)
        themeBitmap?.recycle()
    }

    /**
     * Does nothing until a bitmap has been applied. Passing null makes the redecode use the
     * current configuration orientation.
     */
    fun recycle() {
        themeBitmap?.let {
            it.recycle()
            updateFinishBackground(null)
        }
    }

    companion object {
        private var shadowOffset = 0f
    }
}
