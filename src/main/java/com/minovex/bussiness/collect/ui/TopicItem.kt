/*
 * Shows one topic as a titled three-column grid of sub-topic items. The companion holds the
 * device-level spacings and maps each sub topic to an item type. Each instance builds its adapter
 * lazily from the constructor data and attaches it in bind, together with a recycled pool shared
 * through CollectFragment. onCreate removes the skin view and releases the thumbnails of the
 * SubTopicItem2 children.
 */
package com.minovex.bussiness.collect.ui

import app.ui2.ItemAdapter2
import app.ui2.ListItem
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.ListItemBinding
import com.minovex.App
import com.minovex.bussiness.collect.entity.Topic
import app.extensions.setMargins
import app.extensions.setTopMargin
import skin.SkinHost
import app.res.DimenIds
import app.res.LayoutRes

internal class TopicItem(context: FragmentActivity, data: Topic) :
    ListItem<Topic, ListItemBinding>(data, 0, context) {

    companion object {

        /**
         * Lazy inside the companion, so App.deviceLevel at first read fixes the value for the
         * process: s8 for "small", s12 for "large", 0 otherwise.
         */
        private val outerSpacing by lazy {
            when (App.deviceLevel) {
                "small" -> App.application.resources.getDimensionPixelOffset(DimenIds.s8)
                "large" -> App.application.resources.getDimensionPixelOffset(DimenIds.s12)
                else -> {
                    0
                }
            }
        }
        val outerSpacingPx get() = outerSpacing
        /**
         * Same pattern: s12 for "small", s14 for "large", 0 otherwise.
         */
        private val itemSpacing by lazy {
            when (App.deviceLevel) {
                "small" -> App.application.resources.getDimensionPixelOffset(DimenIds.s12)
                "large" -> App.application.resources.getDimensionPixelOffset(DimenIds.s14)
                else -> {
                    0
                }
            }
        }
        val itemSpacingPx get() = itemSpacing
        /**
         * s12 for "small", s16 for "large", 0 otherwise.
         */
        private val sectionSpacing by lazy {
            when (App.deviceLevel) {
                "small" -> App.application.resources.getDimensionPixelOffset(DimenIds.s12)
                "large" -> App.application.resources.getDimensionPixelOffset(DimenIds.s16)
                else -> {
                    0
                }
            }
        }
        val sectionSpacingPx get() = sectionSpacing

        private fun buildAdapter(topic: Topic, ctx: FragmentActivity): ItemAdapter2<SubTopicItem<*>> {
            val items = ArrayList<SubTopicItem<*>>()
            val subTopics = topic.sub_topics
            if (subTopics != null) {
                for (subTopic in subTopics) {
                    // "normal" and "select" both use SubTopicItem2, and unknown types are dropped.
                    // For example, the types normal, foo, unlock yield two items. A null
                    // sub_topics list gives an empty adapter.
                    val item = when (subTopic.type) {
                        "normal", "select" -> SubTopicItem2(ctx, subTopic, topic.id)
                        "unlock" -> LockedSubTopicItem(ctx, subTopic, topic.id)
                        "inProgress" -> InProgressSubTopicItem(ctx, subTopic, topic.id)
                        else -> null
                    }
                    item?.let {
                        items.add(item)
                    }
                }
            }
            return ItemAdapter2(ctx, items)
        }
    }

    private var binding: ListItemBinding? = null

    /**
     * Built once from the constructor's data, so a later bind with a different realData still
     * shows the first topic's sub topics.
     */
    private val subTopicAdapter by lazy {
        buildAdapter(data, context)
    }

    override fun getLayoutId(): Int {
        return LayoutRes.item_topic
    }

    override fun bind(binding: ListItemBinding?, realData: Topic?, position: Int) {
        val data = realData ?: return
        // Null data or a null binding leaves the view and the stored binding unchanged.
        binding ?: return
        this.binding = binding

        // Every non-phone level sets these margins; they are 0 for levels other than "small" and
        // "large".
        if (App.deviceLevel != "phone") {
            binding.titleText.setTopMargin(sectionSpacingPx)
            binding.recyclerView.setMargins(itemSpacingPx, sectionSpacingPx, itemSpacingPx, sectionSpacingPx)
            binding.root.setMargins(outerSpacingPx, 0, outerSpacingPx, 0)
        }

        binding.titleText.text = data.title
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        // Rows share CollectFragment's recycled pool. Nested scrolling is off so the outer list
        // does the scrolling, and a null itemAnimator drops change animations.
        binding.recyclerView.setRecycledViewPool(CollectFragment.getSharedPool())
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = subTopicAdapter
    }

    /**
     * Teardown: unregisters the skin view and releases each SubTopicItem2 thumbnail. Other sub
     * topic item types are not called. Reading subTopicAdapter here builds it if bind never ran.
     */
    override fun onCreate() {
        val activity = context as? SkinHost
        activity?.removeSkinView(binding?.root)
        subTopicAdapter.items.forEach {
            (it as? SubTopicItem2)?.onCreate()
        }
    }

}
