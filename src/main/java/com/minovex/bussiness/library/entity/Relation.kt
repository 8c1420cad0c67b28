/*
 * Groups category, content-tag and operation-tag lists; only category is mutable.
 */
package com.minovex.bussiness.library.entity

import model.BaseModel

data class Relation(
    val category: MutableList<String>,
    val content_tag: List<String>,
    val operation_tag: List<String>
) : BaseModel
