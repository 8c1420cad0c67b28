package app.util

/** The bytes a hex string stands for; null when it is not hex. */
fun String.decodeHex(): ByteArray? {
    if (length % 2 != 0) return null
    return ByteArray(length / 2) { i -> (substring(2 * i, 2 * i + 2).toIntOrNull(16) ?: return null).toByte() }
}
