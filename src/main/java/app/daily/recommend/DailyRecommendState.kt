/*
 * Rows of the recommendation list: either a daily content item or a month title.
 */
package app.daily.recommend

import com.minovex.bussiness.daily.entity.DailyContent

sealed class DailyRecommendState {
    class ContentState(val content: DailyContent) : DailyRecommendState()

    class TitleState(val title: String) : DailyRecommendState()
}
