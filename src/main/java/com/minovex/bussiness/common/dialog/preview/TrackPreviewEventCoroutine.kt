/*
 * Sends a recommendation-screen show event carrying the page id, the image id, the source type,
 * the recommended count as a string and the recommended ids as JSON.
 */
package com.minovex.bussiness.common.dialog.preview

import app.event.RecommendScrShowEvent
import app.extensions.send
import database.JsonUtils

suspend fun PreviewDialog.trackPreviewEventCoroutine(
    sourceType: String,
    mRecommendCnt: Int,
    reIds: MutableList<String>
) {
    RecommendScrShowEvent().setSource(pageId)
        .setPicId(imageId)
        .setRecommendSourceType(sourceType)
        .setRecommendPicCnt("$mRecommendCnt")
        .setRecommendPicTopList(JsonUtils.toJson(reIds))
        .send()
}
