/*
 * List item for a locally stored topic that shows the first sub-topic's title and a themed preview
 * image, and opens the preview screen on click. bind keeps the binding, adjusts margins and sizes
 * per App.deviceLevel, and fills the texts and selection state. It then sets the themed drawable,
 * which is loaded once on the IO dispatcher in the host's lifecycleScope and cached for later
 * binds. The item registers with SkinManager when constructed. onCreate unregisters it, clears the
 * Glide request, detaches the preview image and drops the image's tag and transition name.
 */
package com.minovex.bussiness.collect.ui

import app.ui2.ListItem
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.minovex.App
import com.minovex.bussiness.collect.entity.SubTopic
import com.minovex.bussiness.collect.entity.Topic
import contract.CollectContract
import app.binding.CollectItemBinding
import renveria.download.CollectZipDownload
import app.extensions.setClickWithTrigger
import app.extensions.setLayoutSize
import app.extensions.setMarginAll
import app.extensions.setMargins
import app.extensions.setStartEndMargin
import app.extensions.setTopBottomMargin
import skin.SkinHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.res.ColorResources
import app.res.DrawableIds
import app.res.LayoutRes
import skin.SkinManager
import skin2.SkinHelper
import app.util2.toPx
import app.util2.toPxFloat

class LocalTopicItem(
    context: FragmentActivity,
    data: Topic,
) : ListItem<Topic, CollectItemBinding>(data, 1, context), CollectContract {

    /**
     * Read when a background load finishes, so the drawable goes to whichever binding was bound
     * last.
     */
    private var binding: CollectItemBinding? = null
    private var themeDrawable: Drawable? = null
    private var loading = false
    private val hostFragment: FragmentActivity = context

    init {
        // Paired with removeObserver in onCreate.
        SkinManager.getInstanceHolder().addObserver(this)
    }

    private fun initThemeBitmap() {
        val drawable = themeDrawable
        // A cached drawable is applied at once. Otherwise it is loaded off the main thread and
        // applied when the load completes.
        if (drawable == null) {
            hostFragment.lifecycleScope.launch {
                loading = true
                themeDrawable = withContext(Dispatchers.IO) {
                    val paths = CollectZipDownload.findLocalPaths("")
                    // A null path list is passed through as null. Otherwise it is copied into an
                    // ArrayList.
                    SkinHelper.getInstance().getThemedDrawable(paths?.let { ArrayList<String?>(it) }, DrawableIds.scene_img)
                }
                loading = false
                binding?.previewImage?.setImageDrawable(themeDrawable)
            }

        } else {
            binding?.previewImage?.setImageDrawable(drawable)
        }
    }

    private fun runThenInitThemeBitmap(view: ImageView, endBack: (() -> Unit)) {
        // endBack runs synchronously before the themed image is requested.
        endBack()
        initThemeBitmap()
    }

    override fun bind(binding: CollectItemBinding?, realData: Topic?, position: Int) {
        this.binding = binding
        // Every level other than "phone" gets the outer horizontal spacing on the root.
        if (App.deviceLevel != "phone") {
            binding?.root?.setMargins(
                TopicItem.outerSpacingPx,
                0,
                TopicItem.outerSpacingPx,
                0
            )
        }

        // 小屏幕和大屏幕差异化处理
        binding?.run {
            val level = App.deviceLevel
            // Only "small" and "large" are resized here. Any other level keeps the layout's own
            // dimensions.
            when (level) {
                "small" -> { // 小屏幕
                    val smallMargin = toPx(12)
                    itemContainer.setStartEndMargin(smallMargin)
                    itemContainer.setTopBottomMargin(smallMargin)

                    // Uses 2.5 times toPxFloat(1). If that is 2.0, the preview margin is 5 and the
                    // select margin is (5.0 / 2).toInt() = 2.
                    val smallImageMargin = toPxFloat(1) * 2.5
                    previewImage.setMarginAll(smallImageMargin.toInt())
                    selectView.setMarginAll((smallImageMargin / 2).toInt())
                    nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                    selectView.setLayoutSize(toPx(47), toPx(35))
                    checkIcon.scaleX = 1.25f
                    checkIcon.scaleY = 1.25f
                    checkIcon.setMarginAll(toPx(3))
                }

                "large" -> { // 大屏幕
                    val largeMargin = toPx(16)
                    itemContainer.setStartEndMargin(largeMargin)
                    itemContainer.setTopBottomMargin(largeMargin)

                    // Uses toPxFloat(3). If that is 6.0, the preview margin is 6 and the select
                    // margin is 3.
                    val largeImageMargin = toPxFloat(3)
                    previewImage.setMarginAll(largeImageMargin.toInt())
                    selectView.setMarginAll((largeImageMargin / 2).toInt())
                    nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
                    selectView.setLayoutSize(toPx(57), toPx(42))
                    checkIcon.scaleX = 1.5f
                    checkIcon.scaleY = 1.5f
                    checkIcon.setMarginAll(toPx(4))
                }
            }
        }

        // The size adjustments above already ran. A null binding, null data, or a null or empty
        // sub_topics list ends bind before texts, colour or the click handler are set.
        if (binding == null) {
            return
        }
        realData ?: return
        val subTopic = realData.sub_topics?.getOrNull(0) ?: return
        SubTopicItem.reportShow(subTopic)
        binding.countText.text = realData.title
        binding.nameText.text = subTopic.title

        val color = SkinHelper.getInstance().getSourceColor(ColorResources.primary_01)
        // The select marker takes the current skin's primary colour, so it follows the active
        // theme.
        binding.selectView.setColor(color)

        binding.previewImage.scaleType = ImageView.ScaleType.CENTER_CROP

        runThenInitThemeBitmap(binding.previewImage) {
            // Only the "select" type shows the selection group and marks the preview image as
            // selected.
            if (subTopic.type == "select") {
                binding.selectGroup.visibility = View.VISIBLE
                binding.previewImage.isSelected = true
            } else {
                binding.selectGroup.visibility = View.GONE
                binding.previewImage.isSelected = false
            }
        }

        binding.root.setClickWithTrigger {
            // The preview image view is passed along with the sub-topic.
            CollectPreviewActivity.launch(hostFragment, binding.previewImage, subTopic)
        }
    }

    override fun getLayoutId() = LayoutRes.item_local_topic
    override fun onCreate() {
        // Wrapped so that a failure while clearing the Glide request does not stop the rest of the
        // cleanup.
        runCatching {
            binding?.run {
                Glide.with(previewImage).clear(previewImage)
            }
        }
        SkinManager.getInstanceHolder().removeObserver(this)
        (hostFragment as? SkinHost)?.removeSkinView(binding?.root)

        binding?.run {
            // Removes the preview image from its container. The tag and transition name are then
            // cleared on that same view.
            itemContainer.removeView(previewImage)
        }

        binding?.previewImage?.transitionName = null
        binding?.previewImage?.tag = null
    }
}
