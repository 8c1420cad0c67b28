/*
 * Wraps a list of RepublishItems batches, each holding RepublishEntity records.
 */
package com.minovex.bussiness.library.entity

import model.BaseModel

data class RepublishCycles(
    val cycles: List<RepublishItems>
) : BaseModel
