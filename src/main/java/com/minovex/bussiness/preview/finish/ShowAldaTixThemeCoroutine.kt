/*
 * Loads the skin's detail on Dispatchers.IO, then stores skinId and that detail as the pending
 * pair.
 */
package com.minovex.bussiness.preview.finish

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PicFinishFragment.showAldaTixThemeCoroutine(skinId: String) {
    val detail = withContext(Dispatchers.IO) { loadImgDetailCoroutine(skinId) }
    this.setPendingPair(skinId to detail)
}
