/*
 * Reports the revenue of each ad impression as one event to four tracker types, but only during
 * the user's first 31 days since first open.
 */
package ad

import android.os.Bundle
import app.analytics.TrackerType
import app.event.BaseEvent
import app.extensions.send
import app.log.Log
import com.minovex.bussiness.common.timestamp.UserTimestamp

object AdRevenueTracker {

    fun trackAdRevenue(value: Double) {
        Log.warn("[adsvalue]","onAdImpression trigger! , value: $value")
        // Day 31 still reports; from day 32 on, nothing is sent.
        if (UserTimestamp.daysSinceFirstOpen > 31) return
        BaseEvent.Builder("grt_client_revenue_all")
                .setItems(TrackerType.FACEBOOK, TrackerType.APPSFLYER,TrackerType.FIREBASE, TrackerType.LEARNINGS)
                .setParams(Bundle().apply {
                    // The same amount goes under two key pairs, with the currency fixed to USD.
                    putDouble("af_revenue", value)
                    putString("af_currency", "USD")
                    putDouble("value", value)
                    putString("currency", "USD")
                })
                .build().send()
    }
}
