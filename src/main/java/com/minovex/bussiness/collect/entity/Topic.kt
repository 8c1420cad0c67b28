/*
 * Groups a topic's sub-topics; isLocalItem is transient, so JVM serialization skips it.
 */
package com.minovex.bussiness.collect.entity

import app.storage.AchModel
import kotlin.jvm.Transient

data class Topic(
    val description: String?,
    val id: String,
    val sub_topics: List<SubTopic>?,
    val title: String?
) : AchModel {

    @Transient
    var isLocalItem = false
}
