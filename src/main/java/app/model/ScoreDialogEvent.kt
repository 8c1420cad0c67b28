package app.model

/** Posted on the EventBus when the rate-us dialog closes (and by the daily and preview screens); HomeActivity then updates its red points. */
class ScoreDialogEvent
