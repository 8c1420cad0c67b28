/*
 * Pairs a daily entry with its timestamp and first-detail id for sorting.
 */
package app.daily.recommend

import com.minovex.bussiness.daily.entity.DailyContent

class DailyRecommendItem(val dailyContent: DailyContent, val timeStamp: Long, private val id: String)
