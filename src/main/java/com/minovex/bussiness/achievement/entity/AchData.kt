/*
 * Achievement record in which only type can be reassigned; items default to null.
 */
package com.minovex.bussiness.achievement.entity

import app.storage.AchModel

data class AchData(
    val title: String?,
    var type: String?,
    val description: String?,
    val items: List<AchItem>? = null
): AchModel
