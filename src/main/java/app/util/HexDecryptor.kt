/*
 * Turns hex text into a UTF-8 string using the holder's decryptor.
 */
package app.util

/**
 * 解密 HEX 字符串
 */
fun decryptHex(hexString: String): String {
    // Hex that cannot be decoded yields an empty string without decrypting.
    val data = hexString.decodeHex() ?: return ""
    return decrypt(data)
}

/**
 * 解密字节数组
 */
fun decrypt(byteArray: ByteArray): String {
    val decryptor = CipherHolder.getInstance()
    val decrypted = decryptor.decrypt(byteArray)
    return String(decrypted, Charsets.UTF_8)
}
