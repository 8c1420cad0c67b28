/*
 * Reads a JSON items array, each element decoded by ImgEntityListAdapter into one ImgEntityList.
 */
package com.minovex.bussiness.library.entity

import app.storage.AchModel
import com.google.gson.annotations.SerializedName

data class ImgEntityResponseEntity(@SerializedName("items") val items: List<ImgEntityList>) :
    AchModel
