/*
 * Encrypts and decrypts with AES in GCM mode using a 128-bit authentication tag. Encryption takes
 * the nonce and additional authenticated data from the caller and returns the ciphertext with its
 * tag, without the nonce. Decryption expects the nonce as the first 12 bytes of the payload.
 * String inputs become bytes through the byteArray extension.
 */
package network

import codec.byteArray
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

interface AesGcmCipher {
    fun encrypt(key: SecretKey, data: String, iv: ByteArray, aad: ByteArray): ByteArray?
    fun decrypt(key: ByteArray?, data: String, includesNonce: Boolean): ByteArray?
    fun decryptWithKey(key: String, data: String, includesNonce: Boolean): ByteArray?

    companion object AesGcmCipherImpl : AesGcmCipher {
        private fun encryptBytes(key: SecretKey, data: ByteArray, iv: ByteArray, aad: ByteArray): ByteArray? {
            val bits = 128
            val ivSpec = GCMParameterSpec(bits, iv)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher?.init(Cipher.ENCRYPT_MODE, key, ivSpec)
            cipher?.updateAAD(aad)
            return cipher?.doFinal(data)
        }

        // The first 12 bytes of the payload are the GCM nonce
        private fun decryptBytes(key: ByteArray?, data: ByteArray?): ByteArray? {
            key ?: return null
            data ?: return null
            val keySpec = SecretKeySpec(key, "AES")
            // The spec reads the nonce from bytes 0 to 11 and doFinal decrypts only the bytes
            // after them, so a payload shorter than 12 bytes ends in an exception.
            val ivSpec = GCMParameterSpec(128, data, 0, 12)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            return cipher?.run {
                init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
                doFinal(data, 12, data.size - 12)
            }
        }

        override fun encrypt(key: SecretKey, data: String,
                             iv: ByteArray, aad: ByteArray): ByteArray? {
            val source = data.toByteArray(charset = Charsets.UTF_8)
            return encryptBytes(key, source, iv, aad)
        }

        override fun decrypt(key: ByteArray?, data: String, includesNonce: Boolean): ByteArray? {
            val source = data.byteArray
            val decrypted = decryptBytes(key, source)
            // With includesNonce set, the first 16 bytes of the plaintext are dropped, so 40
            // decrypted bytes yield 24.
            return if (decrypted == null) null
            else if (includesNonce) decrypted.copyOfRange(16, decrypted.size)
            else decrypted
        }

        override fun decryptWithKey(key: String, data: String, includesNonce: Boolean): ByteArray? {
            return decrypt(key.byteArray, data, includesNonce)
        }
    }
}
