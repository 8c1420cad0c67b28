package sync.type

/** The kinds of user data kept in the cloud; the value is the record_type the sync server stores. */
enum class RecordType(val value: Int) { PAINT(1), BONUS(2), ACHIEVE(3), HINT(4) }
