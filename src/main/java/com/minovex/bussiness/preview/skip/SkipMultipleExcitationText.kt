/*
 * Skip text whose row1Text and row3Text come from otherPlanText. A hard excitation text gives
 * random title and description texts, and an excitation text gives notTotalTitle and desc. Any
 * other value gives an empty string.
 */
package com.minovex.bussiness.preview.skip

import app.storage.AchModel

data class SkipMultipleExcitationText(var row2: CharSequence? = "") : SkipText, AchModel {
    var otherPlanText: SkipText? = null

    val row1Text: String
        get() {
            val excitationTitle = (otherPlanText as? SkipExcitationText)?.notTotalTitle ?: ""
            return (otherPlanText as? SkipHardExcitationText)?.getRandomTitleText() ?: excitationTitle
        }

    val row3Text: String
        get() {
            val excitationDesc = (otherPlanText as? SkipExcitationText)?.desc ?: ""
            return (otherPlanText as? SkipHardExcitationText)?.getRandomDescText() ?: excitationDesc
        }
}
