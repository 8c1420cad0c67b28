/*
 * A footer list item with no data and view type 10 that inflates item_topic_bottom. On every level
 * except "phone" it takes TopicItem.outerSpacingPx on both sides, matching the outer margins of
 * the topic rows.
 */
package com.minovex.bussiness.collect.ui

import app.ui2.ListItem
import android.content.Context
import app.binding.AvatarTextBinding
import com.minovex.App
import app.extensions.setMargins
import app.res.LayoutRes

internal class TopicBottomItem(context: Context) : ListItem<Any?, AvatarTextBinding>(null, 10, context) {

    override fun getLayoutId(): Int {
        return LayoutRes.item_topic_bottom
    }

    override fun bind(binding: AvatarTextBinding?, realData: Any?, position: Int) {
        if (App.deviceLevel != "phone") {
            binding?.root?.setMargins(TopicItem.outerSpacingPx, 0, TopicItem.outerSpacingPx, 0)
        }
    }
}
