/*
 * A single daily item with its images and display day and time, plus extra fields used only at
 * runtime.
 */
package com.minovex.bussiness.daily.entity

import com.minovex.bussiness.library.entity.ImgEntity
import app.storage.AchModel

data class DailyContent constructor(val id: String,
                                    val related_type: String,
                                    val daily: String,
                                    val detail: List<ImgEntity>,
                                    var showDay: String,
                                    var showTime: String?,
                                    var isHolder: Boolean = false) : AchModel {


    /**
     * The three properties in the class body are JVM transient, so Java serialization skips them;
     * as body properties they are also left out of equals, hashCode, toString and copy.
     */
    @Transient
    var dataFrom = 0

    @Transient
    var showMonth: String? = null

    @Transient
    var sourcePicId : String? = null

}
