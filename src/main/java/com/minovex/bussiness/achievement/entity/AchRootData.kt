/*
 * Top-level Gson payload pairing the achievement list with its config.
 */
package com.minovex.bussiness.achievement.entity

import app.storage.AchModel

data class AchRootData(
    val achievements: List<AchData>? = null,
    val config: Config?
) : AchModel
