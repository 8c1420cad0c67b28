/*
 * Performs P-256 elliptic-curve Diffie-Hellman key agreement through a default implementation
 * exposed as the interface's companion. A caller generates a client key pair and parses the
 * server's hex-encoded public key, then derives a shared secret from the two. Handshake text and
 * random bytes are built alongside. Key generation and secret derivation return null on any
 * failure instead of throwing.
 */
package app.security

import app.codec.HexCodec
import org.json.JSONArray
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.ECGenParameterSpec
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import javax.crypto.KeyAgreement
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * 密钥交换抽象接口
 */
interface KeyExchange {
    /**
     * 生成客户端密钥对
     */
    fun generateKeyPair(): KeyPair?

    /**
     * 从服务器公钥派生共享密钥
     */
    fun deriveSharedSecret(serverPublicKey: PublicKey, clientKeyPair: KeyPair): SecretKey?

    /**
     * 解析服务器公钥
     */
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun parsePublicKey(publicKey: String): PublicKey?

    /**
     * 构建握手消息
     */
    fun buildHandshake(now: Long, applicationId: String): String

    /**
     * 生成安全随机字节
     */
    fun randomBytes(length: Int): ByteArray

    /**
     * 默认实现 - ECDH P-256 密钥交换
     */
    companion object : KeyExchange {
        /**
         * Created on first use and shared by every randomBytes call.
         */
        private val secureRandom: SecureRandom by lazy { SecureRandom() }

        override fun generateKeyPair(): KeyPair? {
            return runCatching {
                KeyPairGenerator.getInstance("EC").apply {
                    initialize(ECGenParameterSpec("secp256r1"))
                }.genKeyPair()
            }.getOrNull()
        }

        override fun deriveSharedSecret(
            serverPublicKey: PublicKey,
            clientKeyPair: KeyPair
        ): SecretKey? {
            return runCatching {
                KeyAgreement.getInstance("ECDH").apply {
                    // The client private key must initialize the agreement before the single,
                    // final phase with the server key.
                    init(clientKeyPair.private)
                    doPhase(serverPublicKey, true)
                }.generateSecret().let { SecretKeySpec(it, "AES") }
            }.getOrNull()
        }

        @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
        override fun parsePublicKey(publicKey: String): PublicKey? {
            // Input of nine characters or fewer yields null. Otherwise the first nine characters
            // are skipped and the rest is hex-decoded into X.509 key bytes, while KeyFactory
            // errors still propagate to the caller.
            if (publicKey.length <= 9) return null
            val keyBytes = HexCodec.decode(publicKey.substring(9)) ?: return null
            return KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(keyBytes))
        }

        /**
         * Produces a two-element JSON array; for example, now 1000 and id "a" give [1000,"a"].
         */
        override fun buildHandshake(now: Long, applicationId: String): String {
            return JSONArray().apply {
                put(now)
                put(applicationId)
            }.toString()
        }

        /**
         * A negative length throws from the ByteArray constructor, and zero returns an empty
         * array.
         */
        override fun randomBytes(length: Int): ByteArray {
            return ByteArray(length).apply { secureRandom.nextBytes(this) }
        }
    }

}
