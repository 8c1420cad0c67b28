/*
 * Wraps the list of daily groups in a single model.
 */
package com.minovex.bussiness.daily.entity

import app.storage.AchModel

data class DailyNewEntity constructor(val groups: List<DailyGroup>) : AchModel
