/*
 * Wraps the result of a similar-content lookup as one of two cases: daily content with its
 * month-titled grouping, or a paint list.
 */
package app.daily.recommend

import com.minovex.bussiness.daily.entity.DailyContent
import com.minovex.bussiness.library.entity.ImgEntityList

sealed class SimilarContentState {
    class DailyContentState(val dailyList: List<DailyContent>, var dailyListWithMonthTitle: List<DailyRecommendState>) :
        SimilarContentState()

    class PaintListState(val paintList: List<ImgEntityList>) :
        SimilarContentState()
}
