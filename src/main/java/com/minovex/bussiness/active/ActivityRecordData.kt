/*
 * Storable activity record: id and type, plus optional timestamps, paint duration, colour count
 * and a mutable status.
 */
package com.minovex.bussiness.active

import app.storage.AchModel

data class ActivityRecordData(
    val id: String,
    val type: String,
    val createdTime: Long? = null,
    val lastModifiedTime: Long? = null,
    val paintDuration: Long? = null,
    val paintColorCount: Int? = null,
    var status: Int? = null,
) : AchModel
