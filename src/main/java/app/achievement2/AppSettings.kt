package app.achievement2

import app.storage.PrefsStore

/** App-wide settings kept in PrefsStore, grouped as their callers name them. */
object AppSettings {
    object Global {
        /** Stage of the AldaTix entry: the finish page sets 1 once the last picture of an event is done. */
        fun setAldaTixEntry(value: Int) = PrefsStore.putInt("aldatix_entry", value)
    }
}
