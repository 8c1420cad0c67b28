/*
 * One list of daily items together with a total count.
 */
package com.minovex.bussiness.daily.entity

import app.storage.AchModel

data class DailyEntity constructor(val content: List<DailyContent>,
                                   val total: Int) : AchModel
