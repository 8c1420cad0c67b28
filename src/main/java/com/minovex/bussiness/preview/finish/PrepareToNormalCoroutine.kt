/*
 * Waits three seconds, then shows the fragment's finish page.
 */
package com.minovex.bussiness.preview.finish

import kotlinx.coroutines.delay

internal suspend fun PicFinishFragment.prepareToNormalCoroutine() {
    delay(3000)
    showFinishPage()
}
