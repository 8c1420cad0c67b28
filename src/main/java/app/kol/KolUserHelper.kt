/*
 * Keeps a process-wide record of whether the current user is a KOL user and which picture plan
 * applies, persisted through PrefsStore so both values survive restarts. The singleton loads them
 * on creation, and checkIsKolUser refreshes the flag from NetService. setPicPlan pushes the chosen
 * image group and plan into CommonHeaderInterceptor and posts a PlanChangeState on EventBus. The
 * plan getters return null unless the user is a KOL with a non-blank plan.
 */
package app.kol

import app.abtest.ABTestManager2
import app.event.SettingEventBuilder
import app.extensions.send
import app.image3.AppScopes
import app.log.Log
import app.model.PlanChangeState
import app.net.CommonHeaderInterceptor
import app.storage.PrefsStore
import app.userid.UserId2
import com.minovex.bussiness.NetService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class KolUserHelper private constructor(){
    private var isKol = false
    private var picPlan: String? = null

    init {
        PrefsStore.run {
            // The flag must load first, because setPicPlan returns early unless isKol is already
            // true, so a stored plan is ignored for non-KOL users.
            setKolUser(getBoolean("is_kol_user_key", false))
            setPicPlan(getString("kol_user_pic_plan_key"))
        }
    }

    private fun setKolUser(isKol: Boolean) {
        this.isKol = isKol
        PrefsStore.putBoolean("is_kol_user_key", isKol)
    }

    fun checkForStartUp() {
        // Only users already stored as KOL are re-checked. The event reports the flag after the
        // check, which stays unchanged if the request failed.
        if (this.isKol) {
            AppScopes.globalScope.launch {
                checkIsKolUser()
                SettingEventBuilder().setType("kol_status").run {
                    setContent(if (isKolUser()) "on" else "off")
                }.send()
            }
        }
    }

    /**
     * Check user is kol user or not.  return is_kol_user or null (if failed to request check API) .
     */
    suspend fun checkIsKolUser() : Boolean? {
        val result = withContext(Dispatchers.IO) {
            try {
                NetService.service.isKolUser()
            } catch (e: Throwable) {
                Log.debug("KolUserHelper", "checkIsKolUser fail", e.stackTraceToString())
                null
            }
        }
        Log.debug("KolUserHelper", "checkIsKolUser", result?.data, ",luid", UserId2.instance.getUserId())

        // A thrown request or missing data yields null, which leaves the stored flag as it was.
        val isKol = result?.data?.is_valid
        if (isKol != null) {
            setKolUser(isKol)
        }
        return isKol
    }

    fun getDefaultLevel() : String? {
        return if (this.isKol && !picPlan.isNullOrBlank())
            "level-influencer-default"
        else
            null
    }

    fun getPicPlan() : String? {
        return if (this.isKol && !picPlan.isNullOrBlank())
            picPlan
        else
            null
    }

    fun getPicPlanRaw(): String? {
        return picPlan
    }

    fun isKolUser() : Boolean {
        return this.isKol
    }

    fun setPicPlan(picPlan: String?) {
        if (!this.isKol)
            return

        this.picPlan = picPlan

        PrefsStore.putString("kol_user_pic_plan_key", picPlan)
        // Each value falls back to ABTestManager2, then to an empty string. For example, a KOL
        // with a blank plan sends the AB-test group and plan.
        CommonHeaderInterceptor.setImageGroups(
            getDefaultLevel() ?: ABTestManager2.getImageGroupForLib() ?: "",
            getPicPlan() ?: ABTestManager2.getPicPlanForLib() ?: ""
        )
        EventBus.getDefault().post(PlanChangeState(true, true))
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create a single
         * instance.
         */
        private val instance : Lazy<KolUserHelper> = lazy { KolUserHelper() }
        fun getInstance() = instance.value
    }
}
