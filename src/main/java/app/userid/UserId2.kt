/*
 * Keeps one process-wide user id in memory, reached through a lazily built, synchronized
 * singleton. setUserId stores a non-empty id and passes it on to the request header, push
 * reporting and analytics. loadUserId falls back to UserTagModule's stored tag id until an id is
 * set, and fetchUserId asks UserTagModule for it through a callback.
 */
package app.userid

import app.net.CommonHeaderInterceptor
import com.minovex.App
import modules.AnalyzeModule
import modules.UserTagModule
import push.PushHelper

class UserId2 private constructor() {

    private val userIdKey = "user_id"

    private var userId: String? = null

    fun fetchUserId(callback: (String) -> Unit) {
        UserTagModule.setUserTagCallback(App.utils.getApplication().getApplicationContext()) {
            callback.invoke(it)
        }

    }

    fun loadUserId(): String? {
        val userId = this.userId
        if (userId.isNullOrEmpty()) {
            return UserTagModule.getUserTagId(App.utils.getApplication().getApplicationContext())
        }

        return userId
    }

    fun getUserId(): String? {
        return userId
    }

    fun setUserId(userId: String?) {
        // Null or empty ids are ignored, so once an id is set it can never be cleared.
        if (userId.isNullOrEmpty()) {
            return
        }

        this.userId = userId
        CommonHeaderInterceptor.setLuid(userId)
        PushHelper.reportUserActive()

        AnalyzeModule.setUserInfo(userIdKey, userId)
    }

    companion object {

        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserId2() }
        val instance: UserId2 get() = instanceLazy.value

    }

}
