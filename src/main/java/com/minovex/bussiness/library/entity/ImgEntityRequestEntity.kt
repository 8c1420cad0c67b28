/*
 * Serializes the id list as a JSON array under the key paint_ids.
 */
package com.minovex.bussiness.library.entity

import app.storage.AchModel
import com.google.gson.annotations.SerializedName

data class ImgEntityRequestEntity(@SerializedName("paint_ids") val ids: List<String>) : AchModel
