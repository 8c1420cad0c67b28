package app.achievement2

/** After a stage is reached: counts again the reached stages whose rewards (hints, pictures) wait to be claimed. */
object HintStateRefresher {
    fun refresh() = AchManager.runAfterDelay()
}
