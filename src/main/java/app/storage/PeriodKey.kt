package app.storage

/** An achievement period named by its day ("yyyy-MM-dd"); later periods compare greater. */
data class PeriodKey(val start: Long) : Comparable<PeriodKey> {
    override fun compareTo(other: PeriodKey): Int = start.compareTo(other.start)

    companion object {
        /** Null when the text is no such day. */
        fun parse(text: String): PeriodKey? = DateUtils.parseTime(text)?.let { PeriodKey(it) }
    }
}
