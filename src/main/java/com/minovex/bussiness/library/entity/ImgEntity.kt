/*
 * Holds one paint item; logic and showPos live in the body, so equals, hashCode and copy ignore
 * them.
 */
package com.minovex.bussiness.library.entity

import app.storage.AchModel
import com.minovex.bussiness.aldatix.bean.AldaTixContent

data class ImgEntity(
    var attr: Attr?,
    var id: String,
    var releation: Relation?,
    val resource: ImgEntitySource?,
    var related_activity: AldaTixContent? = null
) : AchModel {
    var logic: Logic? = null
    var showPos: Int? = null
}
