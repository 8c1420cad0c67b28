/*
 * List item for a locked sub-topic. After the shared bindItem setup it resizes the image to a
 * square that depends on the device level. A click shows the unlock toast and reports the
 * sub-topic.
 */
package com.minovex.bussiness.collect.ui

import android.app.Activity
import com.minovex.App
import com.minovex.bussiness.collect.entity.SubTopic
import app.binding.ImageShapeBinding
import app.extensions.setClickWithTrigger
import app.extensions.setLayoutSize
import app.res.LayoutRes
import app.res.StringIds
import app.toast.ColorToast
import app.util2.toPx

class LockedSubTopicItem(
    context: Activity,
    data: SubTopic,
    topicId: String,
) : SubTopicItem<ImageShapeBinding>(context, data, topicId, 3, LayoutRes.item_sub_topic_lock) {

    override fun bind(binding: ImageShapeBinding?, realData: SubTopic?, position: Int) {
        super.bindItem(binding, realData, position)
        binding?.run {
            val level = App.deviceLevel
            // "small" uses toPx(40) and "large" uses toPx(48) for both width and height. Any other
            // level keeps the layout size.
            when (level) {
                "small" -> {
                    val size = toPx(40)
                    imageView.setLayoutSize(size, size)
                }
                "large" -> {
                    val size = toPx(48)
                    imageView.setLayoutSize(size, size)
                }
            }
            // The toast is shown before reporting, which is the reverse of the in-progress item's
            // click order.
            root.setClickWithTrigger {
                ColorToast.getInstance().show(context.getString(StringIds.unlock_topic_toast))
                SubTopicItem.reportShow(data)
            }
        }
    }
}
