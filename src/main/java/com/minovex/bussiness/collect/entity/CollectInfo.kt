/*
 * Holds an optional list of topics together with a total count.
 */
package com.minovex.bussiness.collect.entity

import app.storage.AchModel

data class CollectInfo(val topics: List<Topic>?, val total: Int): AchModel
