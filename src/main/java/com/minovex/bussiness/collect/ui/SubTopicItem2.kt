/*
 * Renders one sub-topic tile in a grid: a title, a preview image, a select mark and device-level
 * sizing. bind stores the binding, applies sizes and crop mode, then loads the cover through
 * ImageLoader. When the load ends, ThumbLoadListener calls back into updateSelectMark. Tapping the
 * tile reports a show and opens CollectPreviewActivity with the preview view. onCreate undoes what
 * bind set up and relies on the binding field that bind keeps.
 */
package com.minovex.bussiness.collect.ui

import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import androidx.fragment.app.FragmentActivity
import app.binding.CollectBaseBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.minovex.App
import com.minovex.bussiness.collect.entity.SubTopic
import app.extensions.setClickWithTrigger
import app.extensions.setLayoutSize
import app.extensions.setMarginAll
import app.extensions.setStartEndMargin
import app.gallery.ImageUrlHelper
import skin.SkinHost
import app.image.ImageLoader
import app.res.ColorResources
import app.res.DrawableIds
import app.res.LayoutRes
import skin2.SkinHelper
import app.util2.dpToPx
import app.util2.dpToPxFloat

internal class SubTopicItem2(
    context: FragmentActivity,
    data: SubTopic,
    topicId: String
) : SubTopicItem<CollectBaseBinding>(
    context,
    data,
    topicId,
    1,
    LayoutRes.item_sub_topic_normal
) {

    /**
     * Kept from the last bind so onCreate can clear the image request and detach views; it is null
     * until bind runs.
     */
    private var binding: CollectBaseBinding? = null

    private fun updateSelectMark(binding: CollectBaseBinding) {
        // Only "select" tiles show collectGroup; both branches set visibility, so the result never
        // depends on the earlier state.
        if (data.type == "select") {
            binding.collectGroup.visibility = View.VISIBLE
        } else {
            binding.collectGroup.visibility = View.GONE
        }
    }

    private fun openPreview(binding: CollectBaseBinding, it: View) {
        SubTopicItem.reportShow(data)
        // A context that is not a FragmentActivity passes null to launch; the preview view is
        // handed over along with data.
        CollectPreviewActivity.launch(context as? FragmentActivity, binding.colorPreviewView, data)
    }

    @Suppress("NestedBlockDepth")
    private fun loadThumbnail(realData: SubTopic, view: ImageView, endBack: () -> Unit) {
        val data = this.data
        // With no thumbnail the method returns at once. endBack and the scene_img placeholder run
        // only when this.data.id is empty, so a non-empty id leaves the select mark untouched. The
        // thumbnail is checked on realData, but the id on this.data.
        if (realData.thumbnail == null) {
            if (TextUtils.isEmpty(data.id)) {
                endBack()
                view.setImageResource(DrawableIds.scene_img)
            }
            return
        }
        try {
            val activity = context
            // A destroyed or finishing activity skips the load but still calls endBack, so the
            // select mark is still updated.
            if (activity is Activity) {
                if (activity.isDestroyed) {
                    endBack()
                    return
                }
                if (activity.isFinishing) {
                    endBack()
                    return
                }
            }
            // A non-empty cover is sized through ImageUrlHelper for 720; a null or empty cover
            // gives an empty URL. override asks Glide for a 720 by 720 decode.
            val colorUrl = if (!realData.cover.isNullOrEmpty()) ImageUrlHelper.urlForSize(realData.cover, 720) else ""
            ImageLoader.loadDrawableInto(view, colorUrl).dontAnimate()
                .listener(ThumbLoadListener(endBack)).override(720, 720).into(view)
        } catch (e: Exception) {
        }
    }

    override fun bind(binding: CollectBaseBinding?, realData: SubTopic?, position: Int) {
        // The base bindItem runs first, even for a null binding. this.binding is then replaced,
        // possibly with null, and drawing below uses this.data rather than realData.
        super.bindItem(binding, realData, position)
        this.binding = binding
        val data = this.data
        binding ?: return
        val root = binding.root
        val countText = binding.likeCount
        countText.text = data.title
        binding.collectSelectView.setColor(SkinHelper.getInstance().getSourceColor(ColorResources.primary_01))
        // Only "small" and "large" change sizes; other levels keep the layout values. Example for
        // "small": if 1.dpToPxFloat() returns 3.0, margin is 7.5, so the preview gets 7 and the
        // select view gets 3 after truncation.
        when (App.deviceLevel) {
            "small" -> {
                val margin = 1.dpToPxFloat() * 2.5
                binding.colorPreviewView.setMarginAll(margin.toInt())
                binding.collectSelectView.setMarginAll((margin / 2).toInt())

                countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                binding.collectSelectView.setLayoutSize(47.dpToPx(), 35.dpToPx())
                binding.colorTypeIcon.scaleX = 1.25f
                binding.colorTypeIcon.scaleY = 1.25f
                binding.colorTypeIcon.setMarginAll(3.dpToPx())
            }
            "large" -> {
                root.setStartEndMargin(1.dpToPx())
                val margin = 3.dpToPxFloat()
                binding.colorPreviewView.setMarginAll(margin.toInt())
                binding.collectSelectView.setMarginAll((margin / 2).toInt())
                countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                binding.collectSelectView.setLayoutSize(57.dpToPx(), 42.dpToPx())
                binding.colorTypeIcon.scaleX = 1.5f
                binding.colorTypeIcon.scaleY = 1.5f
                binding.colorTypeIcon.setMarginAll(4.dpToPx())
            }
        }

        // "left" and "right" pin the crop to that edge with a MATRIX scale type; any other
        // position, null included, uses CENTER_CROP.
        when (data.position) {
            "left" -> {
                binding.colorPreviewView.scaleType = ScaleType.MATRIX
                binding.colorPreviewView.setCropGravity(CropGravity.LEFT)
            }
            "right" -> {
                binding.colorPreviewView.scaleType = ScaleType.MATRIX
                binding.colorPreviewView.setCropGravity(CropGravity.RIGHT)
            }
            else -> binding.colorPreviewView.scaleType = ScaleType.CENTER_CROP
        }
        // The select mark is set from endBack, after the load finishes or is skipped.
        loadThumbnail(data, binding.colorPreviewView) {
            updateSelectMark(binding)
        }
        binding.root.setClickWithTrigger { view ->
            openPreview(binding, view)
        }
    }

    override fun onCreate() {
        // runCatching stops a failing Glide clear from skipping the rest of the cleanup below.
        runCatching {
            binding?.let { binding ->
                Glide.with(binding.colorPreviewView).clear(binding.colorPreviewView)
            }
        }
        val activity = context as? SkinHost
        activity?.removeSkinView(binding?.root)
        // Detaches the preview view from cardLayout and leaves no transitionName or tag on it.
        binding?.cardLayout?.removeView(binding?.colorPreviewView)
        binding?.colorPreviewView?.transitionName = null
        binding?.colorPreviewView?.tag = null
    }


    /**
     * Calls endBack on both success and failure and returns false, so Glide still delivers the
     * drawable or the error to the target in its usual way.
     */
    private class ThumbLoadListener(private val endBack: () -> Unit) : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            endBack()
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            endBack()
            return false
        }

    }
}
