/*
 * Maps the server's is_valid flag into a Boolean.
 */
package com.minovex.bussiness.setting.kol

import com.google.gson.annotations.SerializedName
import app.storage.AchModel

data class KolUserResponse(@SerializedName("is_valid") val is_valid: Boolean) : AchModel
