/*
 * Base list item for a single SubTopic, with a layout supplied by the subclass and an optional
 * bindItem hook, plus a shared helper that reports an item's exposure.
 */
package com.minovex.bussiness.collect.ui

import android.app.Activity
import androidx.databinding.ViewDataBinding
import app.extensions.sendEvent
import app.event.SceneClick
import app.storage.PrefsStore
import app.ui2.ListItem
import com.minovex.bussiness.collect.entity.SubTopic

/**
 * 单张collect item
 */
abstract class SubTopicItem<T: ViewDataBinding>(context: Activity, data: SubTopic, private val topicId: String, type: Int, private val layoutId: Int) : ListItem<SubTopic, T>(data, type, context) {

    val subTopic: SubTopic = data

    override fun getLayoutId(): Int {
        return layoutId
    }

    open fun bindItem(binding: T?, realData: SubTopic?, position: Int) {

    }

    companion object {
        /**
         * Maps type to a reported state, where an unknown or null type gives an empty string. It
         * marks the first report for each id in PrefsStore, so the first call sends "first" and
         * later calls send "other". An empty id is reported as "default" but is still keyed by the
         * empty string in PrefsStore.
         */
        fun reportShow(data : SubTopic){
            val state = when (data.type) {
                "unlock" -> "locked"
                "select" -> "unlock"
                "noNetType" -> "noNet"
                "inProgress" -> "inprogress"
                "normal" -> "unlock"
                else -> ""
            }
            val isExpose = PrefsStore.getBoolean(data.id, false)
            sendEvent(
                SceneClick()
                    .setFatherId(if (data.id == "") "default" else data.id)
                    .setId(if (data.id == "") "default" else data.id)
                    .setState(state)
                    .setFirstAct(if (isExpose) "other" else "first")
            )
            if(!isExpose){
                PrefsStore.putBoolean(data.id, true)
            }
        }
    }
}
