/*
 * Wraps one batch of RepublishEntity records as a single model.
 */
package com.minovex.bussiness.library.entity

import model.BaseModel

data class RepublishItems(
    val items: List<RepublishEntity>
) : BaseModel
