/*
 * Checks that VipBenefitResponse hands out benefit data only when its signature verifies against
 * the data string. A signature that does not verify, a missing signature and missing data each
 * make getBenefitData return null.
 */
package com.minovex.bussiness.setting.entity

import android.app.Application
import android.util.Base64
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VipBenefitResponseTest {
    private val data = """{"benefit":["history_restore"],"luid":"u1","ts":1}"""

    @Test
    fun benefitsNeedTheServerSignature() {
        // 256 equal bytes, Base64-encoded, give a signature that decodes without error, so the
        // rejection comes from verification.
        val forged = Base64.encodeToString(ByteArray(256) { 7 }, Base64.DEFAULT)
        val response = VipBenefitResponse(data, forged)
        // checkSignature is given the same data string that the response holds, so only the
        // signature can fail.
        assertFalse(response.checkSignature(data))
        assertNull(response.getBenefitData())
    }

    @Test
    fun missingSignatureOrDataGrantsNothing() {
        // A null signature or null data must grant nothing, even when the other part is present.
        assertNull(VipBenefitResponse(data, null).getBenefitData())
        assertNull(VipBenefitResponse(null, "c2ln").getBenefitData())
    }
}
