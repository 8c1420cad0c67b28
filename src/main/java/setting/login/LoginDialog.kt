/*
 * Drives the app's sign-in, sign-out and account deletion on top of AuthManager, the app's own
 * server (NetService) and values saved in PrefsStore. The companion holds the process-wide session
 * state: a user counts as logged in when a non-empty user id is saved, and logout clears that id,
 * the cookies, the sync state and the auth session, then posts an AccountDeletedEvent. An instance
 * shows one of two login dialogs, chosen by whether a last login method is saved. A button click
 * runs startLogin, then AuthManager.login, then onLoginResult, which sends the user's firebase
 * token to the server and, on status 0 with a user id, hands off to completeLogin. The instance
 * fields hold the shown dialog and the current loading dialog, which show, the login path and hide
 * share.
 */
package setting.login

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.drarania.auth.result.AuthError
import com.drarania.auth.result.LoginResult
import com.minovex.App
import com.minovex.base.net.ResultData
import com.minovex.bussiness.NetService
import com.minovex.bussiness.common.ui.LoadingDialog
import com.minovex.bussiness.setting.SettingFragment
import com.minovex.bussiness.setting.login.UserInfoData
import app.binding.ShapeImageBinding2
import app.binding.TextFramesBinding
import app.dialog.BaseDialog
import app.dialog.DialogConfig2
import app.event.LoginActEvent
import app.event.LoginDlgBtnClick
import app.event.LoginDlgShow
import app.extensions.attachTouchEvent
import app.extensions.send
import app.extensions.setAutoSizeTextDp
import app.extensions.setBottomMargin
import app.extensions.setClickWithTrigger
import app.extensions.setLayoutSize
import app.extensions.setTextSizeSp
import app.extensions.setTopMargin
import app.extensions.showMessage
import app.image3.AppScopes
import app.lifecycle.RootApplication
import app.log.Log
import app.net.PersistentCookieJar
import app.res.DrawableIds
import app.res.LayoutRes
import app.res.StringIds
import app.social.login.ProviderId
import app.storage.PrefsStore
import app.util2.toPx
import auth.AuthManager
import account.AccountAction
import account.AccountDeletedEvent
import modules.AdModule
import org.greenrobot.eventbus.EventBus
import push.PushHelper
import config.AuthConfig
import config.AuthListener
import sync.SyncManager
import kotlinx.coroutines.launch

/**
 * The activity supplies strings, layout inflation and the auth kit's UI host, and its
 * lifecycleScope runs the server login call, so that call is cancelled when the activity is
 * destroyed.
 */
class LoginDialog(private val activity: FragmentActivity) {
    /**
     * Holds what show() returned and stays null until show runs; hide() and completeLogin dismiss
     * it.
     */
    private var dialog: BaseDialog<*>? = null
    /**
     * Only showLoadingDialog assigns this, so dismissLoadingDialog closes the dialog of the latest
     * attempt only.
     */
    private var loadingDialog: LoadingDialog? = null

    companion object {
        /**
         * Sets up the auth kit with profile and email scopes and a kept session, with a listener
         * that only logs, then syncs local state with the kit's session.
         */
        fun login() {
            val config = AuthConfig.Builder()
                .context(App.utils.context)
                .scopes(arrayListOf("public_profile", "email"))
                .keepSession(true)
                .build()
            AuthManager.init(config, object : AuthListener {
                override fun onEvent(eventName: String, bundle: Bundle) {
                    Log.info(
                        "Login", "sendEvent. eventName: $eventName; bundle: $bundle"
                    )
                }

                override fun onTokenExpired(userId: String, error: AuthError) {

                    Log.info(
                        "Login", "userTokenExpired. userId: $userId; error: $error"
                    )
                }
            })
            // If the kit has no current user, updateLoginState runs the full logout, so any user
            // id saved in an earlier run is cleared here.
            updateLoginState()
        }

        /**
         * Only the saved id is checked, not the auth kit: null or "" gives false, any other string
         * gives true.
         */
        fun isLoggedIn(): Boolean {
            val userId = getUserId()
            return !userId.isNullOrEmpty()
        }

        /**
         * saveUserInfo writes exactly "Facebook" or "Google" here, and clearLocalUser resets it to
         * null.
         */
        fun getLoginMethod(): String? {
            return PrefsStore.get("pre_last_login_method")
        }

        /**
         * Posting to the main looper builds the dialog on the main thread even when the caller is
         * on another thread, and defers it until after the current message.
         */
        fun showExpiredDialogLater() {
            val handler = Handler(Looper.getMainLooper());
            handler.post {
                showExpiredDialog();
            }
        }

        private fun showExpiredDialog() {
            // With no current activity the method returns before logout, so the session is left as
            // it was.
            val context = RootApplication.currentActivity() ?: return
            DialogConfig2.Builder()
                .setContent(context.getString(StringIds.login_tip_expired))
                .setSureButton(context.getString(StringIds.login_tip_relogin)) {
                    // 跳转登录
                    showLoginScreen(context)
                }.setCancelButton(context.getString(StringIds.pbn_common_btn_cancel)) {
                }.build(context as FragmentActivity).show()
            // Logout runs as soon as the dialog is shown, not when a button is pressed, so the
            // session is already ended whichever button the user picks.
            logout()
        }

        private fun showLoginScreen(context: Activity) {
            SettingFragment.start(context)
        }

        /**
         * If the kit reports a current user but getCurrentUser returns null, the method returns
         * without showing the ad and without logging out.
         */
        private fun updateLoginState() {
            if (AuthManager.hasCurrentUser()) {
                val user = AuthManager.getCurrentUser() ?: return
                AdModule.showAd(App.utils.context, user.email)
            } else {
                logout()
            }
        }

        /** 删除账号 */
        fun deleteAccount(onSuccess: () -> Unit, onError: () -> Unit) {
            // This runs on the global scope rather than a screen's lifecycle, so it is not
            // cancelled when the calling screen closes.
            AppScopes.globalScope.launch {
                try {
                    val response = NetService.service.deleteAccount()
                    // A null or unsuccessful response calls onError and leaves the auth kit's user
                    // as it was.
                    if (response != null && response.success()) {
                        // The server call has already succeeded, and onSuccess runs right after
                        // deleteUser is started, not after its callbacks, which both end in
                        // logout.
                        AuthManager.deleteUser(
                            { onAccountDeleted() },
                            { e -> onDeleteError(e) })
                        onSuccess()
                    } else {
                        onError()
                    }
                } catch (e: Exception) {
                    onError()
                }
            }
        }

        /** The logout follows the sign-in kit's delete, whatever its end: the delete needs the signed-in user. */
        private fun onAccountDeleted() = logout()

        /**
         * An error from the kit's delete still runs the full local logout.
         */
        private fun onDeleteError(e: AuthError) = logout()

        /** A 401 from the API (NetService): the server no longer knows the session, so it ends here too. */
        fun onUnauthorized() = logout()

        /**
         * Order: sync stops first, then the auth kit session, the cookies and the saved user id.
         * The id is cleared before the event is posted, so subscribers that check isLoggedIn see
         * false. Avatar, name and method stay saved, so the next show() picks the quick layout.
         */
        fun logout() {
            SyncManager.logout()
            AuthManager.logout(
                { onLogoutSuccess() },
                { e -> onLogoutError(e) })
            PersistentCookieJar.clear()
            PrefsStore.set("pre_login_user_id", null)
            EventBus.getDefault().post(AccountDeletedEvent(AccountAction.LOGOUT))
        }

        /** 主动登出，带提示 */
        fun logoutWithDialog(activity: FragmentActivity) {
            // This loading dialog is a local, not the instance field, so it is shown and dismissed
            // only within this call.
            val loadingDialog = LoadingDialog(activity)
            loadingDialog.showDialog()
            activity.lifecycleScope.launch {
                try {
                    val response: ResultData<*>? = NetService.service.logout()
                    // Success needs status code exactly 0. A null response or status counts as
                    // failure and keeps the local session, because logout runs only on this
                    // branch.
                    if (response?.status?.code == 0) {
                        val msg = activity.getString(StringIds.login_logout_success)
                        msg.showMessage(5000)
                        logout()
                        loadingDialog.dismiss()
                    } else {
                        loadingDialog.dismiss()
                        val msg = activity.getString(StringIds.login_logout_failed)
                        msg.showMessage(5000)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    loadingDialog.dismiss()
                    val msg = activity.getString(StringIds.login_logout_failed)
                    msg.showMessage(5000)
                }
            }
        }

        /**
         * The kit's logout callbacks do nothing, so its outcome has no effect on the local state
         * that logout clears anyway.
         */
        private fun onLogoutSuccess() {

        }

        private fun onLogoutError(e: AuthError) {

        }

        /**
         * completeLogin writes this value and logout clears it. isLoggedIn depends only on it.
         */
        fun getUserId(): String? {
            return PrefsStore.get("pre_login_user_id")
        }

        /** After the account is deleted: the saved avatar, name and last method go too (logout keeps them). */
        fun clearLocalUser() {
            PrefsStore.set("pre_login_user_avatar", null)
            PrefsStore.set("pre_login_user_name", null)
            PrefsStore.set("pre_last_login_method", null)
        }

        /** Splash ad delay in ms, set on the debug screen (DebugActivity "splashAdDelayTime"); 0 when unset. */
        fun getDelay(): Long = PrefsStore.getString("splashAdDelayTime", "").trim().toLongOrNull() ?: 0L
    }

    /**
     * The steps run in order. The id is saved first, so isLoggedIn is true from here on. Sync then
     * starts with a result callback that may fire after this returns. updateLoginState now finds
     * the kit's user and shows the ad. Finally both dialogs close and the success tip appears.
     */
    private fun completeLogin(
        authType: ProviderId,
        userId: String?,
    ) {
        PushHelper.reportUserActive()
        PrefsStore.set("pre_login_user_id", userId)
        SyncManager.updateAllData("login", {
            reportSyncResult(authType, userId, it)
        })
        updateLoginState()
        dialog?.dismiss()
        dismissLoadingDialog()
        showLoginSuccessTip()
    }

    /**
     * Reports "sync_success" or "sync_failed" for the provider, and a null user id is sent as
     * "void".
     */
    private fun reportSyncResult(authType: ProviderId, userId: String?, result: Boolean) {
        LoginActEvent()
            .setActName(if (result) "sync_success" else "sync_failed")
            .setPlatform(platformName(authType))
            .setLoginUserId(userId ?: "void")
            .send()
    }

    /**
     * Cancel and failure show the same tip. Only the event name differs, and the user id is always
     * "void".
     */
    private fun onLoginFailed(authType: ProviderId, isCanceled: Boolean) {
        dismissLoadingDialog()
        val msg = activity.getString(StringIds.login_tip_failed)
        msg.showMessage(5000)
        LoginActEvent()
            .setActName(if (isCanceled) "login_cancel" else "login_failed")
            .setPlatform(platformName(authType))
            .setLoginUserId("void")
            .send()
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * Each call creates a new LoadingDialog, and a previous one still showing is no longer
     * referenced here.
     */
    private fun showLoadingDialog() {
        loadingDialog = LoadingDialog(
            activity, activity.getString(StringIds.login_signing)
        )
        loadingDialog?.showDialog()
    }

    private fun showLoginSuccessTip() {
        val msg = activity.getString(StringIds.login_tip_success)
        msg.showMessage(5000)
    }

    /**
     * onLoginResult calls this after the server replies but before checking the status, so the
     * avatar, name and method are saved even when the login is then reported as failed.
     */
    private fun saveUserInfo(authType: ProviderId) {
        val user = AuthManager.getCurrentUser() ?: return
        PrefsStore.set("pre_login_user_avatar", user.photoUrl)
        PrefsStore.set("pre_login_user_name", user.name)
        // Any provider other than FACEBOOK is saved as "Google".
        PrefsStore.set(
            "pre_last_login_method",
            if (authType == ProviderId.FACEBOOK) "Facebook" else "Google"
        )

    }

    /**
     * Gives the lowercase form used in analytics events, with the same two-way choice as
     * saveUserInfo.
     */
    private fun platformName(authType: ProviderId): String {
        return if (authType == ProviderId.FACEBOOK) "facebook" else "google"
    }

    /**
     * The saved method is lowercased for the event, so "Google" becomes "google" and a missing one
     * becomes "void". Every path after login (completeLogin or onLoginFailed) dismisses the
     * loading dialog shown here.
     */
    private fun startLogin(authType: ProviderId) {
        val loginMethod = getLoginMethod()?.lowercase() ?: "void"
        LoginDlgBtnClick()
            .setBtnName(if (authType == ProviderId.FACEBOOK) "facebook_btn" else "google_btn")
            .setDlgName("login_dlg")
            .setSource("setting_scr")
            .setLastLoginPlatform(loginMethod).send()

        LoginActEvent().setActName("login_start")
            .setPlatform(platformName(authType))
            .setLoginUserId("void")
            .send()
        showLoadingDialog()
        AuthManager.login(authType, activity, {
            onLoginResult(authType, it)
        }, {
            onLoginError(authType, it)
        })
    }

    /**
     * The kit's LoginResult is used only in the log line. The user comes from getCurrentUser, and
     * a missing user fails at once without a server call.
     */
    private fun onLoginResult(authType: ProviderId, result: LoginResult) {
        val user = AuthManager.getCurrentUser()
        if (user == null) {
            onLoginFailed(authType, false)
            return
        }
        activity.lifecycleScope.launch {
            try {
                // The server receives only the user's firebase token, under the key
                // "firebase_token".
                val tokenMap = mapOf(
                    "firebase_token" to user.firebaseToken,
                )
                val response: ResultData<*>? = NetService.service.login(tokenMap)
                saveUserInfo(authType)
                // If data is some other type, the cast throws and the catch reports a failed
                // login. A non-zero status, a null response or no user id is reported as a
                // failed login too.
                val userId = (response?.data as UserInfoData?)?.user_id
                if (response?.status?.code != 0 || userId.isNullOrEmpty()) {
                    onLoginFailed(authType, false)
                    return@launch
                }
                completeLogin(authType, userId)

                // Sent after completeLogin, so the dialog is already closed and the id saved.
                LoginActEvent().setActName("login_success")
                    .setPlatform(platformName(authType))
                    .setLoginUserId(userId ?: "void")
                    .send()
                // A login is announced with the same event type as logout, told apart by
                // AccountAction.LOGIN.
                EventBus.getDefault().post(AccountDeletedEvent(AccountAction.LOGIN))
                Log.info(
                    "Login",
                    "${authType.value} login success userProfile = ${result.userProfile} isNewUser = ${result.isNewUser} userId $userId"
                )
            } catch (e: Exception) {
                onLoginFailed(authType, false)
            }
        }
    }

    /**
     * Every other error code is reported as "login_failed".
     */
    private fun onLoginError(authType: ProviderId, e: AuthError) {
        // 错误码 2002 表示用户取消登录
        onLoginFailed(authType, e.errorCode == 2002)
        Log.info(
            "Login", "${authType.value} login fail message = $e"
        )
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, unlike its IntrinsicBounds
     * variant, so without setBounds the icon would have zero size.
     */
    private fun loadDrawable(resId: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(activity, resId)
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
        return drawable
    }

    /**
     * Closes only the login dialog, not a loading dialog that may still be showing.
     */
    fun hide() {
        dialog?.dismiss()
    }

    /**
     * Null or "" for the saved method gives the two-button layout. Any saved value gives the quick
     * layout with the saved avatar and name.
     */
    fun show() {
        val loginMethod = getLoginMethod()
        val view: View = if (loginMethod.isNullOrEmpty()) {
            val binding = DataBindingUtil.inflate<TextFramesBinding>(
                LayoutInflater.from(activity), LayoutRes.dialog_login, null, false
            )
            setupLoginLayout(binding)
            binding.root
        } else {
            val binding = DataBindingUtil.inflate<ShapeImageBinding2>(
                LayoutInflater.from(activity), LayoutRes.dialog_quick_login, null, false
            )
            setupQuickLoginLayout(binding)
            binding.root
        }
        dialog = DialogConfig2.Builder()
            .setCustomView(view)
            .build(activity)
            .show()

        // The method is read again for the event and lowercased: "Facebook" gives "facebook", none
        // gives "void".
        val loginMethods = getLoginMethod()?.lowercase() ?: "void"
        LoginDlgShow()
            .setDlgName("login_dlg")
            .setLastLoginPlatform(loginMethods)
            .setSource("setting_scr")
            .setId("void")
            .setTiming("click").send()
    }

    /**
     * Only "large" and "small" set explicit heights, margins and text sizes. Any other level only
     * sets auto-size to 16 on the two button labels. In this layout rightFrame starts a Google
     * login and leftFrame a Facebook one.
     */
    private fun setupLoginLayout(binding: TextFramesBinding) {
        when (App.utils.getDeviceLevel()) {
            "large" -> {
                binding.rightFrame.setLayoutSize(height = 66.toPx())
                binding.leftFrame.setLayoutSize(height = 66.toPx())
                binding.footerText.setTextSizeSp(32f)
                binding.titleText.setTextSizeSp(20f)
                binding.valueText.setAutoSizeTextDp(20)
                binding.subtitleText.setAutoSizeTextDp(20)
                binding.titleText.setTopMargin(14.toPx())
                binding.rightFrame.setTopMargin(40.toPx())
                binding.leftFrame.setTopMargin(16.toPx())
                binding.leftFrame.setBottomMargin(64.toPx())
            }

            "small" -> {
                binding.rightFrame.setLayoutSize(height = 60.toPx())
                binding.leftFrame.setLayoutSize(height = 60.toPx())
                binding.footerText.setTextSizeSp(28f)
                binding.titleText.setTextSizeSp(18f)
                binding.valueText.setAutoSizeTextDp(18)
                binding.subtitleText.setAutoSizeTextDp(18)
                binding.titleText.setTopMargin(14.toPx())
                binding.rightFrame.setTopMargin(40.toPx())
                binding.leftFrame.setTopMargin(14.toPx())
                binding.leftFrame.setBottomMargin(48.toPx())
            }

            else -> {
                binding.valueText.setAutoSizeTextDp(16)
                binding.subtitleText.setAutoSizeTextDp(16)
            }
        }

        binding.rightFrame.attachTouchEvent()
        binding.rightFrame.setClickWithTrigger {
            onGoogleClick(it)
        }
        binding.leftFrame.attachTouchEvent()
        binding.leftFrame.setClickWithTrigger {
            onFacebookClick(it)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onGoogleClick(v: FrameLayout) {
        startLogin(ProviderId.GOOGLE)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onFacebookClick(v: FrameLayout) {
        startLogin(ProviderId.FACEBOOK)
    }

    /**
     * show() calls this only when the saved method is non-empty, so the early return does not
     * happen from there.
     */
    private fun setupQuickLoginLayout(binding: ShapeImageBinding2) {
        val loginMethod = getLoginMethod() ?: return
        when (App.utils.getDeviceLevel()) {
            "large" -> {
                binding.badgeFrame.setLayoutSize(height = 66.toPx())
                binding.imageFrame.setLayoutSize(height = 66.toPx())
                binding.textThree.setTextSizeSp(32f)
                binding.titleText.setTextSizeSp(20f)
                binding.textTwo.setAutoSizeTextDp(20)
                binding.textFive.setAutoSizeTextDp(20)
                binding.textFour.setTextSizeSp(20f)
                binding.textOne.setTextSizeSp(20f)
                binding.titleText.setTopMargin(14.toPx())
                binding.badgeFrame.setTopMargin(40.toPx())
                binding.imageFrame.setTopMargin(16.toPx())
                binding.imageFrame.setBottomMargin(64.toPx())
                // Unlike the other layout, this one also spaces textFour: 56 on large devices and
                // 48 on small ones.
                binding.textFour.setTopMargin(56.toPx())
            }

            "small" -> {
                binding.badgeFrame.setLayoutSize(height = 60.toPx())
                binding.imageFrame.setLayoutSize(height = 60.toPx())
                binding.textThree.setTextSizeSp(28f)
                binding.titleText.setTextSizeSp(18f)
                binding.textTwo.setAutoSizeTextDp(18)
                binding.textFour.setTextSizeSp(18f)
                binding.textFive.setAutoSizeTextDp(18)
                binding.textOne.setTextSizeSp(18f)
                binding.titleText.setTopMargin(14.toPx())
                binding.badgeFrame.setTopMargin(40.toPx())
                binding.imageFrame.setTopMargin(14.toPx())
                binding.imageFrame.setBottomMargin(48.toPx())
                binding.textFour.setTopMargin(48.toPx())
            }

            else -> {
                binding.textTwo.setAutoSizeTextDp(16)
                binding.textFive.setAutoSizeTextDp(16)
            }
        }

        binding.badgeFrame.attachTouchEvent()
        binding.imageFrame.attachTouchEvent()
        // The last used provider goes on the first button (badgeFrame) and the other on the second (imageFrame). Any
        // saved value other than "Google" gets the Facebook-first order.
        if (loginMethod == "Google") {
            binding.textTwo.setText(StringIds.login_action_google)
            binding.textTwo.setCompoundDrawables(
                loadDrawable(DrawableIds.logo_google), null, null, null
            )
            binding.textFive.setText(StringIds.login_action_facebook)
            binding.textFive.setCompoundDrawables(
                loadDrawable(DrawableIds.logo_facebook_black), null, null, null
            )
            binding.badgeFrame.setClickWithTrigger {
                onGoogleQuickClick(it)
            }
            binding.imageFrame.setClickWithTrigger {
                onFacebookQuickClick(it)
            }
        } else {
            binding.textTwo.setText(StringIds.login_action_facebook)
            binding.textTwo.setCompoundDrawables(
                loadDrawable(DrawableIds.logo_facebook_black), null, null, null
            )
            binding.textFive.setText(StringIds.login_action_google)
            binding.textFive.setCompoundDrawables(
                loadDrawable(DrawableIds.logo_google), null, null, null
            )
            binding.badgeFrame.setClickWithTrigger {
                onFacebookAltClick(it)
            }
            binding.imageFrame.setClickWithTrigger {
                onGoogleAltClick(it)
            }
        }
        // Shows the saved name, and Glide loads the saved avatar with the default avatar as
        // placeholder.
        binding.textOne.text = PrefsStore.get("pre_login_user_name")
        Glide.with(activity)
            .load(PrefsStore.get("pre_login_user_avatar"))
            .placeholder(DrawableIds.img_setting_avatar_default)
            .into(binding.shapeImage)
    }

    /**
     * The quick and alt handlers all call startLogin for the provider in their name. The two order
     * branches only change which button is bound to which provider.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onGoogleQuickClick(v: FrameLayout) {
        startLogin(ProviderId.GOOGLE)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onFacebookQuickClick(v: FrameLayout) {
        startLogin(ProviderId.FACEBOOK)
    }

    /**
     * Bound to badgeFrame in the Facebook-first order.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onFacebookAltClick(v: FrameLayout) {
        startLogin(ProviderId.FACEBOOK)
    }

    /**
     * Bound to imageFrame in the Facebook-first order, so Google sits second there.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onGoogleAltClick(v: FrameLayout) {
        startLogin(ProviderId.GOOGLE)
    }
}
