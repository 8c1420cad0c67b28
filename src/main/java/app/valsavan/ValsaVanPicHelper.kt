/*
 * Decides when to offer hiding completed pictures on the library tab, and drives the resulting
 * dialog, tip toast and setting toggle. tryShowGuide checks the gate, marks an action as in
 * progress and opens ValsaVanDialog after a delay. The dialog's callbacks clear that mark and call
 * showGuide, which queues a tip above the nav bar through DialogManager. State is shared through
 * this object's flags and the persisted hide_complete_pic_guide and library_eye_open_once
 * booleans, which are cached in memory once read as true. toggleSetting flips the hidden setting
 * and broadcasts HiddenChangedEvent.
 */
package app.valsavan

import android.view.Gravity
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.abtest.ABTestManager2
import app.achievement2.AchievementTypes.AchievementBehaviorManager
import app.beltavo.PicComCountHelper
import app.dialog.DialogEvent
import app.dialog.DialogLevel
import app.dialog.DialogManager
import app.event.BtnClick
import app.event.HiddenCompletedStartStatusEvent
import app.event.SwClickEvent
import app.extensions.send
import app.extensions.getStringRes
import app.log.Log
import app.model.HiddenChangedEvent
import app.res.StringIds
import app.storage.PrefsStore
import app.toast.ColorToast
import app.toast.TipToast
import app.util2.intToPx
import app.util2.lazyValue
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.common.ui.nav.BaseNavLayout
import org.greenrobot.eventbus.EventBus
import privacy.PrivacyDialog
import settings.SettingsPrefs

object ValsaVanPicHelper {

    internal const val TAG = "ValsaVanPicHelper"

    /**
     * Becomes true either once the tip has been shown in this process or when the persisted flag
     * is found set. Once true it blocks both the tip and canShowHideGuide.
     */
    private var guideDismissed = false
    private var eyeOpenedOnce = false
    private var toastShowing = false

    private var currentScreen: String? = null
    /**
     * Read from the A/B test only on first use, then fixed for the rest of the process.
     */
    private val enabledLazy = lazyValue { isLibraryHideEnabled() }
    /**
     * Set by tryShowGuide while its dialog is pending, and cleared by either dialog callback.
     * While it is set, showGuide does nothing.
     */
    private var actionInProgress = false

    /**
     * Flips the hidden setting without a toast, then shows the tip with the "hidden from done"
     * text. It passes ignore = true, so the canShowHideGuide gate is skipped.
     */
    private fun onHideButtonClicked(activity: HomeActivity) {
        BtnClick()
            .setBtnName("hidden_completed_btn")
            .setSource("hidden_completed_dlg")
            .setPicId("void")
            .send()

        ValsaVanPicHelper.toggleSetting()
        actionInProgress = false
        ValsaVanPicHelper.showGuide(
            activity,
            true,
            StringIds.hide_com_pic_from_the_done
        )
    }

    private fun onDialogCancelled(activity: HomeActivity) {
        actionInProgress = false
        ValsaVanPicHelper.showGuide(
            activity,
            true
        )
    }

    /**
     * Leaves at once off the library tab or while a dialog action is pending. ignore = true skips
     * canShowHideGuide and also the auto status event, which is sent only for automatic shows.
     */
    fun showGuide(
        homeActivity: HomeActivity,
        ignore: Boolean = false,
        @StringRes text: Int = StringIds.show_hide_pic_guide_tips
    ) {
        if (!homeActivity.isLibraryTab()) return
        if (actionInProgress) return
        if (!ignore && !canShowHideGuide()) return

        homeActivity.postDelayedOnContent {
            if (!ignore) {
                HiddenCompletedStartStatusEvent()
                    .setFuncName("hidden_completed_func")
                    .setType("auto")
                    .setInfo("void")
                    .send()
            }
            val libraryBinding = homeActivity.getAchieveFloatBinding()
            showLibraryGuideToast(
                libraryBinding?.rootLayout,
                homeActivity.getNavBar(),
                text
            ) {
                // Runs only once the tip is actually shown, and restores the nav view that
                // tryShowGuide changed through updateNavView().
                resetHomeState(homeActivity)
            }
        }

    }

    private fun resetHomeState(homeActivity: HomeActivity) {
        homeActivity.updateNavView(false)
    }

    /**
     * True once the PIC_FINISHED count reaches 100; for example, 99 gives false and 100 gives
     * true.
     */
    private fun isPicFinished() =
        AchievementBehaviorManager.getCount("PIC_FINISHED") >= 100

    private fun isLibraryHideEnabled(): Boolean {
        val abTest = ABTestManager2.getString("lib_list_hide_colored")
        return "a" == abTest
    }

    private fun clearTips() {
        TipToast.dismissTip()
        toastShowing = false
    }

    fun dismissToast() {
        ColorToast.instance.cancel()
        clearTips()
    }

    /**
     * Queues the tip as a Medium-level DialogEvent, so it waits its turn behind other queued
     * dialogs. Nothing is queued until privacy has been accepted.
     */
    fun showLibraryGuideToast(
        rootView: ConstraintLayout?,
        navBar: BaseNavLayout?,
        @StringRes textId: Int,
        realShow: () -> Unit
    ) {
        Log.info(TAG, "showLibraryGuideToast: 1")
        if (PrivacyDialog.isAccepted()) {
            Log.info(TAG, "showLibraryGuideToast: 2")
            DialogEvent(DialogLevel.Medium, 2) { dismiss ->
                showGuideAfterCheck(
                    rootView,
                    navBar,
                    textId,
                    realShow,
                    dismiss
                )
            }.apply {
                DialogManager.enqueue(this, true)
            }
        }
    }

    private fun showGuideAfterCheck(
        rootView: ConstraintLayout?,
        navBar: BaseNavLayout?,
        @StringRes textId: Int,
        realShow: () -> Unit,
        dismiss: () -> Unit
    ) {
        Log.info(TAG, "showLibraryGuideToast: 3")
        showGuideToast(
            rootView,
            navBar,
            textId,
            realShow,
            dismiss
        )
    }

    private fun showGuideToast(
        rootView: ConstraintLayout?,
        navBar: BaseNavLayout?,
        @StringRes textId: Int,
        realShow: () -> Unit,
        dismiss: () -> Unit
    ) {
        // Both early exits still call dismiss, so the DialogManager queue moves on even when no
        // tip is shown.
        if (navBar == null) return dismiss()
        if (guideDismissed) return dismiss()

        // Clears any tip that is already up before the new one is shown.
        TipToast.dismissTip()
        // Tip anchored above the middle of the first nav tab group
        TipToast.showTip(
            rootView,
            textId.getStringRes(),
            gravity = Gravity.START or Gravity.CENTER_VERTICAL,
            arrowGravity = Gravity.START or Gravity.BOTTOM,
            offsetX = (navBar.firstTabGroupX + navBar.firstTabGroupWidth / 2f).toInt(),
            marginBottom = navBar.height,
            duration = 5000L,
            showArrow = true,
            tag = "ValsaVan",
            onDismiss = dismiss
        )
        toastShowing = true
        // Persisted so canShowHideGuide, shouldShowEyeGuide and ValsaVanDialog.shouldShow skip
        // the guide on later launches.
        PrefsStore.putBoolean(
            "hide_complete_pic_guide", true
        )
        // realShow runs after the flags are set, so nothing it calls can show this tip again.
        guideDismissed = true
        realShow.invoke()
    }

    private fun showToggleToast() {
        dismissToast()
        // The text is chosen after the toggle, so it describes the new state: pictures shown gives
        // already_show_com_pic.
        val text = if (isPicGuideEnabled()) {
            StringIds.already_show_com_pic.getStringRes()
        } else {
            StringIds.already_hide_com_pic.getStringRes()
        }
        ColorToast.instance.show(text, null, Gravity.TOP, 88.intToPx(), 3000L)
    }

    /**
     * The event's state reports the new hidden value: if wasHidden is true, hiding is now off and
     * "off" is sent. HiddenChangedEvent is posted before the analytics event and the optional
     * toast.
     */
    fun toggleSetting(showToast: Boolean = false) {
        val wasHidden = SettingsPrefs.isHidden()
        SettingsPrefs.setHidden(!wasHidden)

        EventBus.getDefault().post(HiddenChangedEvent())

        SwClickEvent()
            .setSource("setting_scr")
            .setSwName("hidden_completed_sw")
            .setState(if (wasHidden) "off" else "on")
            .send()

        if (showToast) {
            showToggleToast()
        }
    }

    fun tryShowGuide(activity: HomeActivity) {
        if (!activity.isLibraryTab()) return
        // Stops once the guide dialog's flag has been stored, so the dialog appears at most once
        // across launches.
        if (ValsaVanDialog.shouldShow()) return

        if (canShowLibraryGuide()) {
            // Set before the delay, so any showGuide call made in the meantime is dropped until a
            // dialog callback clears it.
            actionInProgress = true
            activity.updateNavView()

            // Waits 100 ms on low-memory devices and 800 ms otherwise before showing the dialog.
            val delay = if (HomeActivity.isLowMemory) 100L else 800L
            activity.postDelayedOnContent(delay) {
                showDialogFromMenu(activity)
            }
        }
    }

    private fun showDialogFromMenu(activity: HomeActivity) {
        HiddenCompletedStartStatusEvent()
            .setFuncName("hidden_completed_func")
            .setType("manual")
            .setInfo("void")
            .send()

        val dialog = ValsaVanDialog(
            activity,
            { onHideButtonClicked(activity) },
            { onDialogCancelled(activity) }
        )
        dialog.showIfEligible()
    }

    /**
     * All five checks must pass: the A/B feature is on, at least 100 pictures are finished,
     * completed pictures are currently shown, PicComCountHelper.isAldaTix is false, and the screen
     * set through setCurrentScreen is "library_scr".
     */
    fun canShowLibraryGuide(): Boolean {
        if (!isFeatureEnabled()) return false
        if (!isPicFinished()) return false
        if (!isPicGuideEnabled()) return false
        if (PicComCountHelper.isAldaTix) return false
        if (currentScreen != "library_scr") return false
        return true
    }

    /**
     * While completed pictures are shown, the tip also needs a nonzero hidden update time from
     * SettingsPrefs. The persisted flag is cached into guideDismissed, so a stored true blocks the
     * tip from then on without another read.
     */
    fun canShowHideGuide(): Boolean {
        if (!isFeatureEnabled()) return false
        if (guideDismissed) return false
        if (isPicGuideEnabled()) {
            if (SettingsPrefs.getHiddenUpdateTime() == 0L) {
                return false
            }
        }
        guideDismissed = PrefsStore.getBoolean(
            "hide_complete_pic_guide", false
        )
        if (guideDismissed) return false
        return true
    }

    fun isPicGuideEnabled() = !SettingsPrefs.isHidden()

    fun isFeatureEnabled() = enabledLazy.value

    fun isToastShowing() = toastShowing

    /**
     * Needs the feature and the stored dialog flag. After that it is true once
     * library_eye_open_once is stored, or once the hidden setting has an update time or 100
     * pictures are finished.
     */
    fun shouldShowEyeGuide(): Boolean {
        if (!isFeatureEnabled()) return false
        if (eyeOpenedOnce) return true
        val dialogShown = PrefsStore.getBoolean(
            "hide_complete_pic_guide", false
        )
        if (!dialogShown) return false
        eyeOpenedOnce = PrefsStore.getBoolean(
            "library_eye_open_once", false
        )
        if (eyeOpenedOnce) return true

        val hasDoneAfterDialog = if (SettingsPrefs.getHiddenUpdateTime() != 0L) true
        else isPicFinished()

        // The first true result is persisted, so later calls return true from the in-memory flag
        // even if the inputs change.
        if (hasDoneAfterDialog) {
            eyeOpenedOnce = true
            PrefsStore.putBoolean(
                "library_eye_open_once", true
            )
        }
        return hasDoneAfterDialog
    }

    /**
     * Read only by canShowLibraryGuide; null or any other name blocks the library guide.
     */
    fun setCurrentScreen(screenName: String?) {
        currentScreen = screenName
    }

}
