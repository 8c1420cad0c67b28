/*
 * Holds one page of picture lists; each property name doubles as its JSON key.
 */
package com.minovex.bussiness.library.entity

import app.storage.AchModel

data class LibraryImgList(
    val content: MutableList<ImgEntityList>,
    val test_paints: List<ImgEntityList>?,
    val cursor: String?,
    val has_more: Boolean,
    val total: Int
) : AchModel
