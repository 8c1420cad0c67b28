/*
 * Suspends to fetch an image's detail by id with ignoreLocal set to true; result may be null.
 */
package com.minovex.bussiness.preview.finish

import app.beltavo.ColorSourceLoadHelper
import com.minovex.bussiness.color.entity.ImgDetailEntity

internal suspend fun loadImgDetailCoroutine(imgId: String): ImgDetailEntity? =
    ColorSourceLoadHelper.fetchDetail(imgId, ignoreLocal = true)
