package sync.type

/** What an uploaded record asks of the sync server: keep (NORMAL) or delete it. */
enum class ActionType(val value: Int) { NORMAL(0), DELETE(1) }
