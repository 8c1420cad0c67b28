package com.almevia.android.ads.internal.tracking

import com.almevia.android.ads.internal.domain.TrackingEvent
import java.util.concurrent.CopyOnWriteArrayList

/** Takes the SDK's tracking events; they wait here for the tracking server, which this build has not. */
object EventTracker {
    val firedEvents = CopyOnWriteArrayList<TrackingEvent>()

    fun fire(event: TrackingEvent) {
        firedEvents.add(event)
    }
}
