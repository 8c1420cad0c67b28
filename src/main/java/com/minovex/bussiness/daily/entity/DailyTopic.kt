/*
 * Holds a daily topic's id, name, cover and type, with mutable month and year, as an AchModel.
 */
package com.minovex.bussiness.daily.entity

import app.storage.AchModel

data class DailyTopic(val id : String?, val name : String?,
                      val cover : String?, val type : String,
                      var month: String?, var year: String?
) : AchModel
