/*
 * Carries a survey id and a URL, either of which may be null, as an AchModel.
 */
package com.minovex.bussiness.common.questionnaire

import app.storage.AchModel

data class UserSurveyEntity (
        val survey_id : String?,
        val url : String?
): AchModel
