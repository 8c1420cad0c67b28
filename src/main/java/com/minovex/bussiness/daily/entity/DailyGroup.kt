/*
 * A topic together with its daily items and the view type and header title used to show them.
 */
package com.minovex.bussiness.daily.entity

import app.storage.AchModel

data class DailyGroup constructor(
    val topic: DailyTopic,
    val content: List<DailyContent>?,
    var viewType: Int,
    var headTitle: String,
    var isNeedHistoryLine: Boolean = false
) : AchModel
