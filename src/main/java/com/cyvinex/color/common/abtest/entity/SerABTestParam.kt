/*
 * One A/B test parameter: required key and value, optional tag.
 */
package com.cyvinex.color.common.abtest.entity

import app.util.json.ABTestEntity

data class SerABTestParam (
    val key : String,
    val tag : String? = null,
    val value : String,
 ) : ABTestEntity
