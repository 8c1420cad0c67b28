package app.achievement2

import app.storage.PrefsStore

/** App-wide settings kept in PrefsStore. */
object AppSettings {
    object Global {
        /** The AldaTix entry state, written when a finished picture has no next one. */
        fun setAldaTixEntry(value: Int) = PrefsStore.putInt("aldatix_entry", value)
    }
}
