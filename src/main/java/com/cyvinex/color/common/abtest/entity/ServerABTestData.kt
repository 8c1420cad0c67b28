/*
 * Server A/B test payload whose params list Gson reads from "params"; may be null.
 */
package com.cyvinex.color.common.abtest.entity

import app.util.json.ABTestEntity
import com.google.gson.annotations.SerializedName

data class ServerABTestData (
    @SerializedName("params")
    val params: List<SerABTestParam>?,
) : ABTestEntity
