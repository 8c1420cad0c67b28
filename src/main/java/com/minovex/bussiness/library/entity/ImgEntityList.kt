/*
 * Wraps one feed entry whose type decides which of imgEntity or activityInfo is filled;
 * ImgEntityListAdapter does all its JSON work and never writes or reads sourcePicId or dataFrom.
 */
package com.minovex.bussiness.library.entity

import com.google.gson.annotations.JsonAdapter
import com.minovex.bussiness.aldatix.bean.AldaTixContent
import app.storage.AchModel

@JsonAdapter(value = ImgEntityListAdapter::class)
data class ImgEntityList(val logic: Logic, val type: String, var testPaint: Boolean? = null) :
    AchModel {
    var imgEntity: ImgEntity? = null
    var activityInfo: AldaTixContent? = null

    @Transient
    var sourcePicId: String? = null

    @Transient
    var dataFrom: Int = 1

    fun isTestPaint(): Boolean {
        // A null testPaint counts as false.
        return testPaint == true
    }

    fun isAldaTix(): Boolean {
        return type == "ZEN_LIFE"
    }
}
