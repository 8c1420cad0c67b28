package stats

import android.content.Context

/** Reports the app's runtime statistics (frame rate) for [context]; FpsMonitor holds one. */
class StatsReporter(private val context: Context)
