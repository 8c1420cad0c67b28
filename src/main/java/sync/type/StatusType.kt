package sync.type

/** The status of a record as the sync server returns it: kept or deleted. */
enum class StatusType(val value: String) { NORMAL("normal"), DELETE("delete") }
