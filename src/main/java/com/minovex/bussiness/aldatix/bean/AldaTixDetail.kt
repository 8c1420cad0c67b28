/*
 * Gson-mapped pairing of one AldaTixContent with the paint entries read from "paint_list".
 */
package com.minovex.bussiness.aldatix.bean

import app.storage.AchModel
import com.google.gson.annotations.SerializedName
import com.minovex.bussiness.library.entity.ImgEntityList

data class AldaTixDetail(
    val content: AldaTixContent?,
    @SerializedName("paint_list")
    val paintList: MutableList<ImgEntityList>?
    ) : AchModel
