/*
 * Storable activity descriptor holding an id and a type, plus optional metadata text.
 */
package com.minovex.bussiness.active

import app.storage.AchModel

data class ActivityInfoData(
    val id: String,
    val type: String,
    val metadata: String? = null
) : AchModel
