/*
 * Small model in which day is required, while release_date and tag_list may be null.
 */
package com.minovex.bussiness.library.entity

import app.storage.AchModel

data class Logic(val day:Int, val release_date:Int?, val tag_list: List<String>?) : AchModel {
}
