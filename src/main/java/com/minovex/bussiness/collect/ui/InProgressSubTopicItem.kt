/*
 * List item for a sub-topic that is still being unlocked. It shows the completed image count
 * against data.unlock_count and freezes a Lottie animation at that fraction. It also shows a
 * blurred thumbnail. A click reports the sub-topic and shows the unlock toast.
 */
package com.minovex.bussiness.collect.ui

import android.app.Activity
import collect.CollectTopicManager
import com.minovex.bussiness.collect.entity.SubTopic
import app.binding.AbstractLottieProgressBinding
import app.extensions.setClickWithTrigger
import app.image.ImageLoader
import com.bumptech.glide.request.RequestOptions
import app.res.LayoutRes
import app.res.StringIds
import app.toast.ColorToast
import jp.wasabeef.glide.transformations.BlurTransformation

class InProgressSubTopicItem(
    context: Activity,
    data: SubTopic,
    topicId: String,
) : SubTopicItem<AbstractLottieProgressBinding>(
    context,
    data,
    topicId,
    2,
    LayoutRes.item_sub_topic_in_progress
) {

    override fun bind(binding: AbstractLottieProgressBinding?, realData: SubTopic?, position: Int) {
        // The shared bindItem setup runs first. The view updates below read the item's own data
        // rather than realData, and they are skipped when binding is null.
        super.bindItem(binding, realData, position)
        if (binding != null) {
            binding.progressCountText.text = CollectTopicManager.completeImgCount.toString()
            binding.progressTotalText.text = " / ${data.unlock_count}"
            // Setting the min and max progress to the same value freezes the animation on one
            // frame. For example, 3 completed of 10 gives 0.3.
            val progress = CollectTopicManager.completeImgCount.toFloat() / data.unlock_count
            binding.lottieView.setMinAndMaxProgress(progress,progress)
            binding.lottieView.playAnimation()
            ImageLoader
                .loadDrawable(context, data.minThumbnail)
                .dontAnimate()
                .apply(
                    RequestOptions.bitmapTransform(
                        BlurTransformation(1, 4)
                    )
                )
                .into(binding.thumbImage)
            // The click both reports the sub-topic and tells the user it is still locked.
            binding.root.setClickWithTrigger {
                SubTopicItem.reportShow(data)
                ColorToast.getInstance().show(context.getString(StringIds.unlock_topic_toast))
            }
        }

    }
}
