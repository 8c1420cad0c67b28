/*
 * Builds and runs the settings screen: it reads stored preferences into switch rows, wires every
 * row's click to a handler, and logs analytics events for screens, buttons, dialogs and switches.
 * Each toggle handler reads the stored value, writes its negation, updates the row's selected
 * state and may notify a player, sound or vibration manager. Purchase rows start billing calls
 * whose callbacks hide the remove-ad block once the purchase is confirmed. Login and sync changes
 * arrive as EventBus events and rerun updateLoginUi, which switches between the logged-out profile
 * block and the account banner with its sync text. Lifecycle callbacks pause and restart the sync
 * animation and unregister the feedback observer.
 */
package com.minovex.bussiness.setting

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.base.baseutils.MemoryUtil
import com.minovex.business.color.DebugActivity
import com.minovex.bussiness.common.ui.CommonButton
import com.minovex.bussiness.common.ui.LoadingDialog
import app.extensions.showMessage
import app.extensions.send
import app.extensions.setPaddingBoth
import app.extensions.setStartMargin
import app.extensions.setEndMargin
import app.extensions.setStartEndMargin
import app.extensions.setAutoSizeTextDp
import app.extensions.setClickWithTrigger
import app.extensions.getColorRes
import app.storage.NotificationStatus
import common.NotificationPermission
import app.storage.ShareUtils
import app.feedback.FeedbackHelper
import app.valsavan.ValsaVanPicHelper
import app.event.BtnClick
import app.event.DlgBtnClickEvent
import app.event.DlgShowEvent
import app.event.ScrShowEvent
import app.event.SwClickEvent
import app.music.BgmPlayer
import app.model.BgmChangeEvent
import app.beltavo.SoundManager
import app.beltavo.VibratorManager
import skin2.SkinHelper
import app.userid.UserId2
import app.orientation.OrientationManager
import app.util2.pick
import app.util2.toPx
import happy.paint.number.color.draw.puzzle.R
import app.binding.SettingsBinding2
import app.lifecycle.BaseFragment
import app.lifecycle.BaseViewModel
import app.http.Resource
import app.dialog.DebugDialog
import app.dialog.DialogConfig2
import app.navigation.navigate
import app.toast.ColorToast
import purchase.PurchaseHelper
import hint.AnimatorHelper
import ui.letter.LetterDialog
import setting.login.DeleteAccountFragment
import setting.login.LoginDialog
import auth.AuthManager
import push.NotificationPermissionHelper
import settings.SettingsPrefs
import skin.SkinManager
import sync.SyncManager
import account.AccountAction
import account.AccountDeletedEvent
import sync.UserSyncEvent
import appcontext.AppContextHolder
import analytics.EventLogger
import push.PushConfig
import policy.PolicyHelper
import web.UrlRouter
import launch.ConsentChecker
import com.bumptech.glide.Glide
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.launch

/**
 * Uses no view model; all state lives in preference helpers, singletons and the fields below, and
 * the view binding may be null, so most view access goes through binding?.
 */
class SettingFragment : BaseFragment<SettingsBinding2, BaseViewModel>() {

    companion object {

        /**
         * A getter rather than a stored value, so PolicyHelper resolves the fixed privacy address
         * again on every read; serviceUrl below does the same for the terms address.
         */
        val privacyUrl: String
            get() = PolicyHelper.getLocalizedPrivacyUrl("https://studio.example/pp.html")

        val serviceUrl: String
            get() = PolicyHelper.getLocalizedPrivacyUrl("https://studio.example/tos.html")

        /**
         * Every entry point calls FeedbackHelper.markHomeViewed before navigating; start works
         * from an activity, while open and startFragment work from a fragment, with open simply
         * delegating.
         */
        fun start(activity: Activity) {
            FeedbackHelper.markHomeViewed()
            activity.navigate(SettingFragment())
        }

        fun open(fragment: Fragment) = startFragment(fragment)

        fun startFragment(fragment: Fragment) {
            FeedbackHelper.markHomeViewed()
            fragment.navigate(SettingFragment())
        }
    }

    /**
     * Non-null only while the "syncing" text animation is in use; updateLoginUi creates, stops and
     * clears it, onResume restarts it and onStop pauses it.
     */
    private var syncUserAnimHelper: AnimatorHelper? = null

    /**
     * Kept in a field so the restore callback can dismiss this dialog and then clear the
     * reference.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Built on first use by onRemoveAdMailClick; a null result when the fragment is already
     * detached makes the ?. call there do nothing. If the dialog reports supportShow as false, the
     * ad block is hidden.
     */
    private val accountDialog by lazy {
        if (isDetachedOrGone()) {
            return@lazy null
        }
        LetterDialog(
            requireActivity(), "setting_scr"
        ) { supportShow ->
            if (!supportShow) {
                binding?.clAd?.visibility = View.GONE
            }
        }
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting
    }

    /**
     * No view model is created, and onResource ignores every result it is given.
     */
    override fun createViewModel(): BaseViewModel? {
        return null
    }

    override fun onResource(res: Resource) {

    }

    /**
     * Centers the content on wide screens by splitting the spare width between both sides of the
     * scroll view, and uses s28 margins and 20dp text sizes.
     */
    override fun onLargeScreen() {
        super.onLargeScreen()
        // Worked example: if the screen is 2400 px wide and initPadding.toPx() gives 1920 px, the
        // padding is (2400 - 1920) / 2 = 240 px per side; a screen narrower than the base width
        // gives a negative value, which coerceAtLeast turns into 0.
        val initPadding: Int = OrientationManager.isLandscape().pick(800, 960)
        val padding = (DisplayUtil.getScreenWidth() - initPadding.toPx()) / 2
        binding?.run {
            scrollView.setPaddingBoth(padding.coerceAtLeast(0))
            tipText.setStartMargin(resources.getDimensionPixelOffset(R.dimen.s28))
            titleText.setStartMargin(resources.getDimensionPixelOffset(R.dimen.s28))
            closeImg.setStartMargin(resources.getDimensionPixelOffset(R.dimen.s28))
            animView.setEndMargin(resources.getDimensionPixelOffset(R.dimen.s28))
            letterImg.setEndMargin(resources.getDimensionPixelOffset(R.dimen.s28))
            scrollView.setStartEndMargin(resources.getDimensionPixelOffset(R.dimen.s64))
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            titleText.setAutoSizeTextDp(20)
            headerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            headerText.setStartEndMargin(resources.getDimensionPixelOffset(R.dimen.s28))
            shareImg.setStartEndMargin(resources.getDimensionPixelOffset(R.dimen.s24))
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }
    }

    /**
     * Same centering as onLargeScreen with the smaller 640/720 base and s24 margins, but it leaves
     * the scroll view's start and end margins unchanged.
     */
    override fun onSmallScreen() {
        super.onSmallScreen()
        val initPadding: Int = OrientationManager.isLandscape().pick(640, 720)
        val padding = (DisplayUtil.getScreenWidth() - initPadding.toPx()) / 2
        binding?.run {
            scrollView.setPaddingBoth(padding.coerceAtLeast(0))
            tipText.setStartMargin(resources.getDimensionPixelOffset(R.dimen.s24))
            titleText.setStartMargin(resources.getDimensionPixelOffset(R.dimen.s24))
            closeImg.setStartMargin(resources.getDimensionPixelOffset(R.dimen.s24))
            animView.setEndMargin(resources.getDimensionPixelOffset(R.dimen.s24))
            letterImg.setEndMargin(resources.getDimensionPixelOffset(R.dimen.s24))
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            titleText.setAutoSizeTextDp(18)
            headerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            headerText.setStartEndMargin(resources.getDimensionPixelOffset(R.dimen.s24))
            shareImg.setStartEndMargin(resources.getDimensionPixelOffset(R.dimen.s24))
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        }
    }

    /**
     * Only shrinks the title's auto-size text; margins and padding stay as the screen-size
     * callbacks set them.
     */
    override fun onWideLayout() {
        binding?.run {
            titleText.setAutoSizeTextDp(16)
        }
    }

    /**
     * Logs the screen view, then loads each stored switch value before attaching its handler, so
     * rows open showing saved state and only user taps change it.
     */
    override fun onLayoutReady() {
        ScrShowEvent()
            .setSource("gallery")
            .setScrName("setting_scr")
            .send()
        binding?.run {
            titleLayout.setBackClickListener {
                activity?.onBackPressed()
            }
            setItemStatus(hidePic, ValsaVanPicHelper.isPicGuideEnabled())
            // 色彩效果
            setItemStatus(colorEffect, SettingsPrefs.isRippleEnabled())
            //音乐
            setItemStatus(soundBgm, SettingsPrefs.isBgmSoundsOn())
            //音效
            setItemStatus(soundEffect, SettingsPrefs.isSoundsOn())
            //震动
            setItemStatus(vibration, SettingsPrefs.isVibrateOn())
            // 自动切色
            setItemStatus(autoSwitchColor, SettingsPrefs.isAutoSwitchColor())
            //长按填色
            setItemStatus(settingCloseSelectedColor, SettingsPrefs.isLongPressSelectedColor())
            //上色过程进度显示
            setItemStatus(panelProgress, SettingsPrefs.isPanelProgressEnabled())
            // Stops the scroll view's children from taking focus, so focus cannot move into the
            // list of rows when the layout is shown.
            scrollView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            hidePic.setSwitchClick {
                toggleHidePic(this)
            }
            // Only "small" and "large" device levels adjust the avatar margin; any other value
            // keeps the layout default.
            if (App.utils.deviceLevel == "small") {
                avatarImg.setEndMargin(resources.getDimensionPixelOffset(R.dimen.s24))
            } else if (App.utils.deviceLevel == "large") {
                avatarImg.setEndMargin(resources.getDimensionPixelOffset(R.dimen.s28))
            }
            // The privacy row is only made visible once the policy has been accepted; otherwise it
            // keeps its layout visibility.
            if (PolicyHelper.isPolicyAccepted()) {
                privacyDialog.isVisible = true
            }
            // Tapping the shadow row opens the shadow dialog, and updateShadowHint sets the avatar
            // hint image for the current type before the row is shown.
            rootLayout.setOnClickListener {
                onShadowSetting()
            }
            updateShadowHint()
            rootLayout.visibility = View.VISIBLE
            colorEffect.setSwitchClick {
                toggleColorEffect(this)
            }
            colorEffect.visibility = View.VISIBLE
            soundBgm.setSwitchClick {
                toggleBgm(this)
            }
            // The sound-effect row is shown and wired only when SoundManager reports at least one
            // sound.
            if (SoundManager.instance.hasAnySound()) {
                soundEffect.isVisible = true
                soundEffect.setSwitchClick {
                    toggleSoundEffect(this)
                }
            }
            panelProgress.setSwitchClick {
                toggleHiddenPanelProgress(this)
            }
            // 震动
            vibration.setSwitchClick {
                toggleVibration(this)
            }
            autoSwitchColor.setSwitchClick {
                toggleAutoSwitchColor(this)
            }
            // When App.utils.isFalse is true the login block is hidden; the same flag also keeps
            // the remove-ad block hidden and is passed to openMarket.
            if (App.utils.isFalse) {
                loginViewRoot.isVisible = false
            }
            settingCloseSelectedColor.setSwitchClick {
                toggleLongPress(this)
            }
            privacyDialog.setClickWithTrigger {
                onPrivacyClick(it)
            }
            itemHelp.setClickWithTrigger {
                onHelpCenterClick(this, it)
            }
            itemRate.setOnClickListener {
                onRateUsClick(it)
            }
            itemAboutUs.setOnClickListener {
                onFacebookClick(it)
            }
            // The remove-ad block appears only when no remove-ad purchase is recorded and isFalse
            // is false; a low-end device gets the Lottie-style animation, otherwise the static
            // letter image.
            if (!PurchaseHelper.getInstance().hasRemoveAd() && !App.utils.isFalse) {
                clAd.visibility = View.VISIBLE
                if (!MemoryUtil.isLowEndDevice) {
                    animView.visibility = View.GONE
                    letterImg.visibility = View.VISIBLE
                    letterImg.setImageResource(R.drawable.library_img_letter)
                } else {
                    letterImg.visibility = View.GONE
                    animView.visibility = View.VISIBLE
                    animView.playAnimation()
                }
                clAd.setClickWithTrigger {
                    onRemoveAdMailClick(it)
                }
            } else {
                clAd.visibility = View.GONE
            }
            itemRestorePurchase.setClickWithTrigger {
                onRestoreClick(it)
            }
            nextBtn.setClickWithTrigger {
                onRemoveAdsClick(this, it)
            }
            // Assigning paint.flags replaces every existing flag, including anti-aliasing, so
            // anti-aliasing is turned back on right after; emailText follows the same order.
            hintText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            hintText.paint.isAntiAlias = true
            hintText.setOnClickListener {
                onPrivacyPolicyClick(it)
            }
            emailText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            emailText.paint.isAntiAlias = true
            emailText.setOnClickListener {
                onTermsClick(it)
            }
            // statusText holds the version string and versionText holds the user id; a long press
            // on versionText copies the id, and updateShadowHint gives statusText its own
            // long-press action.
            statusText.text = getString(R.string.version_info, "2.2.11", "3026")
            versionText.text = getString(R.string.user_id_info, UserId2.instance.getUserId())
            versionText.setOnLongClickListener {
                onUserIdLongClick(it)
            }
            // These three rows exist only when ConsentChecker reports debug mode, and they open
            // the debug screen and switch between the dark and light skins.
            if (ConsentChecker.isDebugEnabled()) {
                itemChangeLanguage.visibility = View.VISIBLE
                itemChangeLanguage.setOnClickListener {
                    onDebugClick(it)
                }

                itemNotification.visibility = View.VISIBLE
                itemNotification.setOnClickListener {
                    onDarkThemeClick(it)
                }
                itemFeedback.visibility = View.VISIBLE
                itemFeedback.setOnClickListener {
                    onLightThemeClick(it)
                }
            }
            // The permission row is offered only on API 33 and above, where posting notifications
            // needs a runtime permission, and only while notifications are still disabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if(!NotificationStatus.isEnabled(root.context)){
                    itemNotificationPermission.visibility = View.VISIBLE
                    itemNotificationPermission.setClickWithTrigger {
                        onNotificationPermissionClick(it)
                    }
                }

            }
            // No override is passed, so the login state comes from AuthManager.hasCurrentUser.
            updateLoginUi(this)
        }

        // Registered here and removed in onDestroy; sourceListener is initialized while the
        // fragment is constructed, so it is already set when this runs.
        registerFeedbackObserver()
    }

    private fun registerFeedbackObserver() {
        FeedbackHelper.addObserver(sourceListener)
    }

    /**
     * Logs the tap and stores "p2" as the request position in PushConfig before asking for the
     * permission; the result comes back through onActivityResult.
     */
    private fun onNotificationPermissionClick(view: ItemSettingView){
        EventLogger.logEvent("setting", "p2")
        PushConfig.getInstance()
            .putString("key_request_permission_position", "p2")
        activity?.let {
            NotificationPermission.request(it)
        }
    }

    /**
     * The base width picked in onLargeScreen and onSmallScreen depends on orientation, so the
     * screen size is checked again after a rotation.
     */
    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        checkScreenSize()
    }

    // 寄邮件
    private fun onRemoveAdMailClick(it: ConstraintLayout) {
        // Logs the button tap, then shows the lazily built letter dialog, which may be null if the
        // fragment was gone on first access.
        BtnClick()
            .setBtnName("remove_ad_mail_btn")
            .setPicId("void")
            .setSource("setting_scr")
            .send()
        accountDialog?.showDialog()
    }

    // 开关色彩效果
    private fun toggleColorEffect(binding: SettingsBinding2) {
        // Worked example: when ripple is stored as true, false is written and the row is
        // deselected, and the event reports "off"; every toggle below uses this read, negate,
        // store and refresh pattern.
        val isEnabled = SettingsPrefs.isRippleEnabled()
        SettingsPrefs.setRippleEnabled(!isEnabled)
        setItemStatus(binding.colorEffect, !isEnabled)
        SwClickEvent()
            .setSource("setting_scr")
            .setSwName("color_effect_sw")
            .setState(
                if (!isEnabled) {
                    "on"
                } else {
                    "off"
                }
            ).send()
    }

    // 开关音乐
    private fun toggleBgm(binding: SettingsBinding2) {
        // Besides storing the value with sync, posts a BgmChangeEvent, sets BgmPlayer.enabled,
        // then either resumes playback with volume or fades out whatever is playing.
        val isEnabled = SettingsPrefs.isBgmSoundsOn()
        SettingsPrefs.setBgmSoundsWithSync(!isEnabled)
        setItemStatus(binding.soundBgm, !isEnabled)
        EventBus.getDefault().post(BgmChangeEvent())
        BgmPlayer.enabled = !isEnabled
        if (!isEnabled) {
            BgmPlayer.resumeWithVolume(true)
        } else {
            BgmPlayer.fadeOutIfPlaying()
        }
        SwClickEvent()
            .setSource("setting_scr")
            .setSwName("bgm_sw")
            .setState(
                if (!isEnabled) {
                    "on"
                } else {
                    "off"
                }
            ).send()
    }

    // 开关音效
    private fun toggleSoundEffect(binding: SettingsBinding2) {
        // After storing the flag, SoundManager.refresh is called so later sound playback uses the
        // new setting.
        val isEnabled = SettingsPrefs.isSoundsOn()
        SettingsPrefs.setSoundsOn(!isEnabled)
        setItemStatus(binding.soundEffect, !isEnabled)
        SoundManager.instance.refresh()
        SwClickEvent()
            .setSource("setting_scr")
            .setSwName("sound_effect_sw")
            .setState(
                if (!isEnabled) {
                    "on"
                } else {
                    "off"
                }
            )
            .send()
    }

    // 开关上色过程进度显示
    private fun toggleHiddenPanelProgress(binding: SettingsBinding2) {
        // Stores the panel-progress flag; the analytics switch name for this row is
        // "hidden_pattle_progress".
        val isEnabled = SettingsPrefs.isPanelProgressEnabled()
        SettingsPrefs.setPanelProgressEnabled(!isEnabled)
        setItemStatus(binding.panelProgress, !isEnabled)
        SwClickEvent()
            .setSource("setting_scr")
            .setSwName("hidden_pattle_progress")
            .setState(
                if (!isEnabled) {
                    "on"
                } else {
                    "off"
                }
            )
            .send()
    }

    // 开关震动
    private fun toggleVibration(binding: SettingsBinding2) {
        // VibratorManager.refreshVibrator is called after the store so vibration uses the new
        // setting.
        val isEnabled = SettingsPrefs.isVibrateOn()
        SettingsPrefs.setVibrateOn(!isEnabled)
        setItemStatus(binding.vibration, !isEnabled)
        VibratorManager.refreshVibrator()
        SwClickEvent()
            .setSource("setting_scr")
            .setSwName("vibration_sw")
            .setState(
                if (!isEnabled) {
                    "on"
                } else {
                    "off"
                }
            )
            .send()
    }

    // 开关自动切色
    private fun toggleAutoSwitchColor(binding: SettingsBinding2) {
        // Only stores the flag and updates the row; no other component is told here.
        val isEnabled = SettingsPrefs.isAutoSwitchColor()
        SettingsPrefs.setAutoSwitchColor(!isEnabled)
        setItemStatus(binding.autoSwitchColor, !isEnabled)
        SwClickEvent()
            .setSource("setting_scr")
            .setSwName("auto_switch_color_sw")
            .setState(
                if (!isEnabled) {
                    "on"
                } else {
                    "off"
                }
            )
            .send()
    }

    /**
     * Returns early if the fragment has no activity; otherwise logs the tap and dialog display,
     * then asks for confirmation before logging out.
     */
    private fun onLogoutClick() {
        val activity = this.activity ?: return
        BtnClick()
            .setSource("setting_scr")
            .setPicId("void")
            .setBtnName("logout_btn")
            .send()
        DlgShowEvent()
            .setDlgName("logout_dlg")
            .setDlgId("void")
            .setSource("setting_scr")
            .setTiming("click")
            .send()
        // Confirming calls LoginDialog.logoutWithDialog with the captured activity; both buttons
        // log which one was pressed.
        val dialog = DialogConfig2.Builder()
            .setTitle(getString(R.string.login_logout_title))
            .setContent(getString(R.string.login_logout_desc))
            .setSureButton(getString(R.string.login_logout_action)) {
                LoginDialog.logoutWithDialog(activity)
                DlgBtnClickEvent()
                    .setDlgName("logout_dlg")
                    .setBtnName("confirm_btn")
                    .setSource("setting_scr")
                    .send()
            }.setCancelButton(getString(R.string.pbn_common_btn_cancel)) {
                DlgBtnClickEvent()
                    .setDlgName("logout_dlg")
                    .setBtnName("cancel_btn")
                    .setSource("setting_scr")
                    .send()
            }.build(activity)
        dialog.show()
    }

    // 长按填色
    private fun toggleLongPress(binding: SettingsBinding2) {
        // Unlike the other toggles, the event is sent before the row and preference are updated,
        // but the row and the preference both get the same isNewEnabled value.
        val isEnabled = SettingsPrefs.isLongPressSelectedColor()
        val isNewEnabled = !isEnabled
        SwClickEvent()
            .setSource("setting_scr")
            .setSwName("longpress_btn")
            .setState(
                if (!isEnabled) {
                    "on"
                } else {
                    "off"
                }
            )
            .send()
        setItemStatus(binding.settingCloseSelectedColor, isNewEnabled)
        SettingsPrefs.setLongPressSelectedColor(isNewEnabled)
    }

    /**
     * Shows the policy dialog and passes an empty callback, so nothing on this screen changes when
     * it closes.
     */
    private fun onPrivacyClick(it: ItemSettingView) {
        activity?.let {
            PolicyHelper.showPolicyDialog(it) {

            }
        }
    }

    /**
     * After opening the help center, the row's indicator is hidden; sourceListener shows it again
     * whenever the feedback count is above zero.
     */
    private fun onHelpCenterClick(binding: SettingsBinding2, it: ItemSettingView) {
        BtnClick()
            .setBtnName("helpcenter_btn")
            .setPicId("void")
            .setSource("setting_scr")
            .send()
        activity?.let {
            FeedbackHelper.openHelpCenter(it)
        }
        binding.itemHelp.setIndicatorVisible(false)
    }

    // 评论我们
    private fun onRateUsClick(it: View) {
        // Logs the tap, then opens the store page, passing isFalse to ShareUtils.openMarket.
        BtnClick()
            .setSource("setting_scr")
            .setPicId("void")
            .setBtnName("rate_us_btn")
            .send()
        ShareUtils.openMarket(
            activity,
            "https://play.google.com/store/apps/details?id=com.example.app",
            App.utils.isFalse
        )
    }

    // facebook
    private fun onFacebookClick(it: View) {
        // Opens a fixed external page in a browser without logging an event.
        ShareUtils.openBrowser(activity, "https://www.facebook.com/example-page")
    }

    // 恢复购买
    private fun onRestoreClick(it: ItemSettingView) {
        // Delegates to restorePurchases.
        restorePurchases()
    }

    /**
     * Logs the tap, shows a loading dialog and asks PurchaseHelper to refresh the remove-ad
     * entitlement; nothing happens if the fragment has no activity.
     */
    private fun restorePurchases() {
        BtnClick()
            .setSource("setting_scr")
            .setBtnName("restore_btn")
            .setPicId("void")
            .send()
        activity?.let { fragmentActivity ->
            LoadingDialog(fragmentActivity).also { loadingDialog = it }.showDialog()
            // In the callback, a restored entitlement hides the ad block and shows a 2000 ms
            // centered toast; otherwise the benefits request screen is opened.
            PurchaseHelper.getInstance().refreshNoAdVipByCms {
                if (PurchaseHelper.getInstance().hasRemoveAd()) {
                    binding?.run {
                        // View changes are posted to the root view, so they run on its UI thread
                        // whichever thread delivers the callback.
                        root.post {
                            clAd.isVisible = false
                            ColorToast.getInstance().show(
                                fragmentActivity.resources.getString(R.string.request_benefits_restored),
                                null,
                                Gravity.CENTER,
                                0,
                                2000L
                            )
                        }
                    }
                } else {
                    FeedbackHelper.requestBenefits(fragmentActivity)
                }
                // The loading dialog is dismissed and cleared in both outcomes.
                loadingDialog?.dismiss()
                loadingDialog = null
            }
        }
    }

    // 去除广告
    private fun onRemoveAdsClick(binding: SettingsBinding2, it: CommonButton) {
        // Billing is initialized first; a failed initialization shows the failure message and
        // stops before buy is called.
        BtnClick()
            .setBtnName("ad_remove_btn")
            .setPicId("void")
            .setSource("setting_scr")
            .send()
        // The product id string passed to buy must match the remove-ad product; hasRemoveVip
        // decides success or failure.
        PurchaseHelper.getInstance().initialize(AppContextHolder.instance) { success ->
            if (!success) {
                App.utils.application.getString(R.string.purchase_fail_hint).showMessage()
                return@initialize
            }
            activity?.let { act ->
                PurchaseHelper.getInstance()
                    .buy(act, "zencolor.android.iap.remove.inter.banner.ads") { hasRemoveVip ->
                        if(hasRemoveVip){
                            App.utils.application.getString(R.string.purchase_success_hint).showMessage()
                            // The purchase may finish after the fragment leaves, so the captured
                            // binding is touched only when the fragment is still present.
                            if (!isDetachedOrGone()) {
                                binding.run {
                                    animView.cancelAnimation()
                                    clAd.visibility = View.GONE
                                }
                            }
                        }else{
                            App.utils.application.getString(R.string.purchase_fail_hint).showMessage()
                        }
                    }
            }
        }
    }

    // 点击隐私政策
    private fun onPrivacyPolicyClick(it: View) {
        // Opens the localized privacy address with the privacy title; it does nothing without an
        // activity.
        activity?.let {
            UrlRouter.open(it, privacyUrl, getString(R.string.privacy_content_key_privacy))
        }
    }

    // 开关图片蒙版
    private fun toggleHidePic(binding: SettingsBinding2) {
        // ValsaVanPicHelper owns this setting, so after toggling, the row reads the value back
        // instead of negating it locally.
        ValsaVanPicHelper.toggleSetting()
        setItemStatus(binding.hidePic, ValsaVanPicHelper.isPicGuideEnabled())
    }

    // 点击服务条款
    private fun onTermsClick(it: View) {
        activity?.let {
            UrlRouter.open(it, serviceUrl, getString(R.string.privacy_content_key_terms))
        }
    }

    // 点击userId
    private fun onUserIdLongClick(it: View): Boolean {
        // Copies the id to the clipboard with the label "luid" only when an id exists; with a null
        // id nothing is copied.
        val userId = UserId2.instance.getUserId()
        if (userId != null) {
            val clipboardManager =
                App.utils.application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText("luid", userId))
            "copy success".showMessage()
        }
        // Returning true consumes the long press in both cases, so no click follows it.
        return true
    }

    // 点击debug
    private fun onDebugClick(it: View) {
        // Launches the debug activity only when the fragment has an activity.
        activity?.let {
            DebugActivity.launch(it)
        }
    }

    // 切换深色皮肤
    private fun onDarkThemeClick(it: View) {
        // Applies the "Dark" skin inside lifecycleScope, so the coroutine is cancelled with the
        // fragment lifecycle.
        lifecycleScope.launch {
            SkinHelper.getInstance()
                .applySkin("Dark") {
                    "success".showMessage()
                }
        }
    }

    // 切换浅色皮肤
    private fun onLightThemeClick(it: View) {
        // Same as onDarkThemeClick but applies the "Light" skin.
        lifecycleScope.launch {
            SkinHelper.getInstance()
                .applySkin("Light") {
                    "success".showMessage()
                }
        }
    }

    // 设置样式
    private fun setItemStatus(itemSettingView: ItemSettingView, status: Boolean) {
        // A row's selected state is what shows its switch as on or off.
        itemSettingView.setSelected(status)
    }

    /**
     * Maps the stored shadow type letter to its hint drawable, with any unknown type falling back
     * to the "a" image; for example, type "i" selects img_setting_hintcolor_i. The
     * ShadowSettingDialog callback calls this again after a change.
     */
    private fun updateShadowHint() {
        // 更新头像位置的提示图
        val imgId: Int = when (ShadowSettingDialog.ShadowSettingHelper.getShadowType()) {
            "a" -> R.drawable.img_setting_hintcolor_a
            "b" -> R.drawable.img_setting_hintcolor_b
            "c" -> R.drawable.img_setting_hintcolor_c
            "d" -> R.drawable.img_setting_hintcolor_d
            "e" -> R.drawable.img_setting_hintcolor_e
            "f" -> R.drawable.img_setting_hintcolor_f
            "i" -> R.drawable.img_setting_hintcolor_i
            else -> R.drawable.img_setting_hintcolor_a
        }
        // The drawable is loaded through SkinHelper, so it follows the current skin, and the image
        // view is marked selected.
        binding?.avatarImg?.run {
            setImageDrawable(SkinHelper.getInstance().getDrawable(imgId))
            isSelected = true
        }
        // Each call sets the long-press listener again; returning false leaves the long press
        // unconsumed.
        binding?.statusText?.run {
            setOnLongClickListener {
                activity?.let {
                    DebugDialog(it).showDialog()
                }
                false
            }
        }
    }

    /**
     * The optional isLogin argument overrides AuthManager.hasCurrentUser, so an event's action can
     * be applied even if AuthManager has not changed yet.
     */
    private fun updateLoginUi(binding: SettingsBinding2, isLogin: Boolean? = null) {
        if (isLogin ?: AuthManager.hasCurrentUser()) {
            binding.profileLayout.visibility = View.GONE
            binding.bannerLayout.visibility = View.VISIBLE
            binding.settingLayout.visibility = View.VISIBLE
            binding.settingLayout.setClickWithTrigger {
                onLogoutClick()
            }
            // With a user but no user object, the banner stays visible with whatever content it
            // already had.
            val currentUser = AuthManager.getCurrentUser()
            if (currentUser != null) {
                Glide.with(this)
                    .load(currentUser.photoUrl)
                    .placeholder(R.drawable.img_setting_avatar_default)
                    .into(binding.avatarShape)
                binding.bannerText.text = currentUser.name

                binding.bannerLayout.setClickWithTrigger {
                    onAlreadyLoginClick()
                }

                // A known last sync time stops and drops any running animation, clears the icon
                // and shows the time as text.
                val lastSyncTime = SyncManager.getLastSuccessTime()
                if (!lastSyncTime.isNullOrEmpty()) {
                    syncUserAnimHelper?.stop()
                    syncUserAnimHelper = null

                    binding.nameText.let {
                        it.compoundDrawablePadding = 0
                        it.setCompoundDrawables(null,null, null, null)
                        it.text = String.format(getString(R.string.login_last_sync) + " " + lastSyncTime)
                    }
                } else {
                    // Without a sync time, the sync icon needs explicit bounds because
                    // setCompoundDrawables uses the drawable's own bounds.
                    val drawable = ContextCompat.getDrawable(
                        binding.root.context,
                        R.drawable.vector_ic_sync
                    )
                    drawable?.let { it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) }

                    // The icon is tinted with SRC_IN so only its shape keeps alpha: dark at 40% on
                    // the light skin, white at 50% otherwise.
                    if (SkinManager.getInstance().isLightSkin) {
                        drawable?.colorFilter = PorterDuffColorFilter(getColorRes(R.color.black_alpha_0_4), PorterDuff.Mode.SRC_IN)
                    } else {
                        drawable?.colorFilter = PorterDuffColorFilter(getColorRes(R.color.white_alpha_0_5), PorterDuff.Mode.SRC_IN)
                    }
                    binding.nameText.let {
                        it.compoundDrawablePadding = resources
                            .getDimensionPixelSize(R.dimen.s8)
                        it.setCompoundDrawables(drawable, null, null, null)
                    }
                    // The animator is created once and reused, so repeated sync events do not
                    // start a second animation on the same text.
                    if (syncUserAnimHelper == null) {
                        syncUserAnimHelper =
                            AnimatorHelper(binding.nameText, getString(R.string.login_syncing))
                    }
                    syncUserAnimHelper?.start()
                }
            }
        } else {
            // Logging out stops and clears the animator before showing the profile block, and both
            // the profile block and the login button open the login dialog.
            syncUserAnimHelper?.stop()
            syncUserAnimHelper = null

            binding.profileLayout.visibility = View.VISIBLE
            binding.bannerLayout.visibility = View.GONE
            binding.settingLayout.visibility = View.GONE
            binding.profileLayout.setClickWithTrigger {
                onLoginClick()
            }
            binding.settingLoginBtn.setClickWithTrigger {
                onLoginClick()
            }
        }
    }

    /**
     * Only AccountAction.LOGIN counts as logged in; every other action on this event redraws the
     * logged-out state.
     */
    @Subscribe
    fun onUserLoginStateEvent(event: AccountDeletedEvent) {
        val isLogin = event.action == AccountAction.LOGIN
        binding?.let {
            updateLoginUi(it, isLogin)
        }
    }

    /**
     * Redraws from AuthManager's current state, which also refreshes the last sync text.
     */
    @Subscribe
    fun onUserSyncEvent(event: UserSyncEvent) {
        binding?.let {
            updateLoginUi(it)
        }
    }

    /**
     * Logs the tap and shows the login dialog when the fragment has an activity.
     */
    private fun onLoginClick() {
        BtnClick()
            .setSource("setting_scr")
            .setPicId("void")
            .setBtnName("login_btn")
            .send()
        activity?.let {
            LoginDialog(it).show()
        }
    }

    /**
     * Logs the tap on the account banner and opens DeleteAccountFragment from this fragment.
     */
    private fun onAlreadyLoginClick() {
        BtnClick()
            .setSource("setting_scr")
            .setPicId("void")
            .setBtnName("account_btn")
            .send()
        DeleteAccountFragment.launch(this)
    }

    private fun onShadowSetting() {
        BtnClick()
            .setBtnName("color_shadow_btn")
            .setPicId("void")
            .setSource("setting_scr")
            .send()
        // The dialog is built only when an activity exists, and its callback refreshes the avatar
        // hint after the shadow type changes.
        val dialog: ShadowSettingDialog? = activity?.let {
            ShadowSettingDialog(it) {
                updateShadowHint()
            }
        }
        dialog?.open()
    }

    /**
     * Forwards every request code to NotificationPermissionHelper, which decides whether the
     * result belongs to its permission request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activity?.let {
            NotificationPermissionHelper.onPermissionResult(it, requestCode)
        }
    }

    /**
     * Stops the animation view if the binding still exists and removes the observer added in
     * registerFeedbackObserver.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding?.run {
            animView?.cancelAnimation()
        }

        FeedbackHelper.removeObserver(sourceListener)
    }

    /**
     * Restarts the sync animation paused in onStop and reapplies the feedback logging state each
     * time the screen returns.
     */
    override fun onResume() {
        super.onResume()

        syncUserAnimHelper?.start()
        FeedbackHelper.applyLoggingState()
    }

    /**
     * Pauses the sync animation while the screen is not visible, without clearing the helper.
     */
    override fun onStop() {
        super.onStop()
        syncUserAnimHelper?.stop()
    }

    /**
     * Tags feedback updates with "setting_scr" as their source.
     */
    private val sourceListener = object : FeedbackHelper.FeedbackObserver {

        override fun getSource() = "setting_scr"

        // A count of 0 or less hides the help row's indicator; any positive count shows it.
        override fun onCountChanged(count: Int) {
            binding?.itemHelp?.setIndicatorVisible(count > 0)
        }
    }
}
