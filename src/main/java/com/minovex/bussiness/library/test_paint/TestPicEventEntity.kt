/*
 * Holds one event record whose status alone stays mutable after creation.
 */
package com.minovex.bussiness.library.test_paint

import app.storage.AchModel

data class TestPicEventEntity(
    val createTime: Long,
    val id: String,
    val actionType: String,
    var status: Int,
) : AchModel
