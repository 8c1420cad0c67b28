/*
 * Carries a benefit JSON string and a Base64 signature from the server. getBenefitData parses that
 * string into BenefitData only when checkSignature confirms an SHA256withRSA signature over the
 * UTF-8 bytes of that exact string. A missing string, a failed check or any exception gives null.
 */
package com.minovex.bussiness.setting.entity

import android.util.Base64
import com.google.gson.annotations.SerializedName
import app.storage.AchModel
import database.JsonUtils
import fr.getPublicKeyPem
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import app.log.Log

class VipBenefitResponse(
    @SerializedName("benefit_data")
    val benefitData: String?,
    @SerializedName("signature")
    val signature: String?,
) : AchModel {

    fun checkSignature(data: String): Boolean {
        try {
            // Removes the PEM header and footer lines; the regex on the next line then strips all
            // remaining whitespace, leaving bare Base64.
            val publicKeyPEM = getPublicKeyPem()
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")

            val publicKeyB64 = publicKeyPEM.replace("\\s".toRegex(), "")
            val publicKeyBytes: ByteArray = Base64.decode(publicKeyB64, Base64.DEFAULT)

            // The decoded bytes are read as an X.509 SubjectPublicKeyInfo structure for an RSA
            // key.
            val keySpec = X509EncodedKeySpec(publicKeyBytes)
            val keyFactory: KeyFactory = KeyFactory.getInstance("RSA")
            val publicKey: PublicKey = keyFactory.generatePublic(keySpec)

            // If signature is null this throws, the catch below logs it, and the method returns
            // false.
            val signatureWithB64 = signature!!
            val signatureWithBytes = Base64.decode(signatureWithB64, Base64.DEFAULT)

            val signatureCheck = Signature.getInstance("SHA256withRSA")

            val dataToSign = data.toByteArray(Charsets.UTF_8)
            signatureCheck.initVerify(publicKey)
            signatureCheck.update(dataToSign)

            return signatureCheck.verify(signatureWithBytes)

        } catch (e: Exception) {
            Log.error("VipBenefitResponse")
        }
        // Reached only after an exception, so any parsing or key error counts as a failed check.
        return false
    }

    fun getBenefitData(): BenefitData? {
        val data = benefitData ?: return null
        val checkResult = checkSignature(data)
        if (checkResult) {
            // JSON is parsed only after the check passes.
            return JsonUtils.fromJson(data, BenefitData::class.java)
        }
        return null
    }

    class BenefitData(
        @SerializedName("benefit")
        val benefit: List<String>?,
        @SerializedName("luid")
        val luid: String?,
        @SerializedName("ts")
        val ts: Long?
    ) : AchModel
}
