package app.storage

object VersionUtils {
    /**
     * Compares dotted versions part by part as numbers ("1.10" > "1.9"); a missing or non-numeric
     * part counts as 0, so null or "" is the lowest version.
     */
    fun compareVersions(a: String?, b: String?): Int {
        val pa = a.orEmpty().split('.')
        val pb = b.orEmpty().split('.')
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val c = (pa.getOrNull(i)?.toIntOrNull() ?: 0).compareTo(pb.getOrNull(i)?.toIntOrNull() ?: 0)
            if (c != 0) return c
        }
        return 0
    }
}
