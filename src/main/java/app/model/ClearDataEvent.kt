package app.model

/** Posted by DataClearUtils after it cleared old pictures; the gallery and daily screens reload. */
class ClearDataEvent
