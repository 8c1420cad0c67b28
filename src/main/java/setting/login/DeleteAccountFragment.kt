/*
 * Shows the signed-in user's name and login method, and lets the user delete the account through a
 * chain of dialogs. onLayoutReady fills in the views and makes the title text open a confirmation
 * dialog. Confirming shows a spinning loading dialog and calls LoginDialog.deleteAccount with a
 * success callback and a failure callback. On success the local user is cleared, a success dialog
 * appears and deletion and sync events go out on EventBus; on failure an error dialog appears.
 * Both outcomes first dismiss the loading dialog held in loadingDialog, while onLargeScreen and
 * onSmallScreen size margins, widths and title text.
 */
package setting.login

import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.binding.TitleBarBinding3
import app.dialog.BaseDialog
import app.dialog.DialogConfig2
import app.event.BtnClick
import app.event.DlgBtnClickEvent
import app.event.DlgShowEvent
import app.event.ScrShowEvent
import app.extensions.attachTouchEvent
import app.extensions.send
import app.extensions.setClickWithTrigger
import app.extensions.setConstraintMaxWidth
import app.extensions.setLayoutSize
import app.extensions.setStartEndMargin
import app.extensions.setStartMargin
import app.http.Resource
import app.lifecycle.BaseFragment
import app.lifecycle.BaseViewModel
import app.navigation.navigate
import app.res.DimenIds
import app.res.DrawableIds
import app.res.LayoutRes
import app.res.StringIds
import app.res.ViewIds
import auth.AuthManager
import account.AccountAction
import account.AccountDeletedEvent
import sync.UserSyncEvent
import org.greenrobot.eventbus.EventBus

class DeleteAccountFragment : BaseFragment<TitleBarBinding3, BaseViewModel>(){

    /**
     * Opens a new instance of this screen from the given fragment through the navigate extension.
     */
    companion object Launcher{
        fun launch(fragment: Fragment){
            fragment.navigate(DeleteAccountFragment())
        }
    }

    override fun getLayoutId(): Int {
        return LayoutRes.fragment_account
    }

    /**
     * No view model is created for this screen.
     */
    override fun createViewModel(): BaseViewModel? {return null}

    override fun onResource(res: Resource) {

    }


    /**
     * Sets wider margins, a larger maximum width and larger title text for big screens.
     */
    override fun onLargeScreen(){
        super.onLargeScreen()
        val resource = resources

        val rootFrameMargin = (resource.getDimensionPixelOffset(DimenIds.s64)).toInt()
        val btnMargin = (resource.getDimensionPixelOffset(DimenIds.s28)).toInt()

        // Margins on both sides are subtracted, so the content and its two margins fit inside the
        // s800 width; for example, 1600 px and 128 px margins give 1600 − 256 = 1344 px.
        val rootFrameMaxWidth = resource.getDimensionPixelOffset(DimenIds.s800) - rootFrameMargin * 2

        // If the view binding is gone, nothing is adjusted.
        val viewBinding = binding ?: return

        viewBinding.rootLayout.setStartEndMargin(rootFrameMargin)

        viewBinding.actionText.setStartMargin(btnMargin)
        viewBinding.rightText.setPadding(0, 0, btnMargin, 0)

        viewBinding.leftText.setStartMargin(btnMargin)
        viewBinding.subTitleText.setPadding(0,0, btnMargin, 0)

        viewBinding.rootLayout.setConstraintMaxWidth(rootFrameMaxWidth)
        viewBinding.titleText.setConstraintMaxWidth(rootFrameMaxWidth)
        viewBinding.titleText.setLayoutSize(height = resource.getDimensionPixelSize(DimenIds.s64))
        viewBinding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resource.getDimension(DimenIds.s32))
    }


    /**
     * Counterpart for small screens: the same steps with smaller dimensions, plus start and end
     * margins on the title text.
     */
    override fun onSmallScreen(){
        super.onSmallScreen()
        val resource = resources
        val rootFrameMargin = (resource.getDimensionPixelOffset(DimenIds.s32)).toInt()
        val btnMargin = (resource.getDimensionPixelOffset(DimenIds.s24)).toInt()
        val rootFrameMaxWidth = resource.getDimensionPixelOffset(DimenIds.s640) - rootFrameMargin * 2

        val viewBinding = binding ?: return

        viewBinding.rootLayout.setStartEndMargin(rootFrameMargin)

        viewBinding.actionText.setStartMargin(btnMargin)
        viewBinding.rightText.setPadding(0, 0, btnMargin, 0)

        viewBinding.leftText.setStartMargin(btnMargin)
        viewBinding.subTitleText.setPadding(0,0, btnMargin, 0)

        viewBinding.rootLayout.setConstraintMaxWidth(rootFrameMaxWidth)

        viewBinding.titleText.setConstraintMaxWidth(rootFrameMaxWidth)
        // Only the small-screen layout gives titleText its own start and end margins.
        viewBinding.titleText.setStartEndMargin(rootFrameMargin)
        viewBinding.titleText.setLayoutSize(height = resource.getDimensionPixelSize(DimenIds.s64))
        viewBinding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resource.getDimension(DimenIds.s28))
    }

    /**
     * setCompoundDrawables draws only a drawable whose bounds are set, so bounds are set here to
     * the intrinsic size. Returns null when the fragment has no activity or the drawable can't be
     * loaded.
     */
    private fun loadScaledDrawable(iconRes: Int): Drawable? {
        val context = this.activity ?: return null
        return (ContextCompat.getDrawable(context, iconRes))?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }

    /**
     * Keeps the last loading dialog shown, so the success and failure paths can dismiss it before
     * showing their own dialog.
     */
    private var loadingDialog : BaseDialog<*>? = null

    private fun showLoadingDialog(){
        val loadingView = layoutInflater.inflate(LayoutRes.dialog_delete_account_loading, null)
        val progressImageView = loadingView.findViewById<AppCompatImageView>(ViewIds.progress)
        
        // Turns the progress image through 360° every 800 ms, repeating without end until
        // cancelled.
        val rotationAnimator = ObjectAnimator.ofFloat(progressImageView, "rotation", 0f, 360f).apply {
            duration = 800
            repeatCount = ObjectAnimator.INFINITE
        }
        
        rotationAnimator.start()

        // Stays null when the fragment isn't attached to an activity, and then no dismiss listener
        // is set.
        loadingDialog = activity?.let {
            DialogConfig2.Builder()
                .setCustomView(loadingView)
                .build(it)
                .show()
        }

        // Dismissing the dialog cancels the endless rotation.
        loadingDialog?.setOnDismiss {
            rotationAnimator.cancel()
        }
    }

    /**
     * Failure callback for the delete request. Its OK button only closes the dialog.
     */
    private fun showDeleteFailedDialog() {
        loadingDialog?.dismiss()
        
        activity?.let {
            DialogConfig2.Builder()
                .setTitle(getString(StringIds.account_delete_failed_title))
                .setContent(getString(StringIds.account_delete_failed_desc))
                .setSureButton(getString(StringIds.pbn_common_btn_ok)) { }
                .build(it)
                .show()
        }
    }

    /**
     * Success path, reached through deleteAccount after the local user has been cleared.
     */
    private fun showDeleteSuccessDialog(){
        loadingDialog?.dismiss()
        
        activity?.let {
            DialogConfig2.Builder()
                .setTitle(getString(StringIds.account_delete_success_title))
                .setContent(getString(StringIds.account_delete_success_desc))
                .setSureButton(getString(StringIds.pbn_common_btn_ok)) {
                    // Leaves the screen only after the user acknowledges the success (popped itself: a back
                    // press here would go to this dialog, still closing).
                    onFragmentCreated()
                }
                .build(it)
                .show()
        }
        
        // Post deletion event
        EventBus.getDefault().post(AccountDeletedEvent(AccountAction.DELETE))
        // Both events are posted as soon as the dialog is shown, without waiting for the user to
        // press OK.
        EventBus.getDefault().post(UserSyncEvent())
    }

    /**
     * Logs the button click and the dialog show as analytics events, then asks the user to confirm
     * deletion.
     */
    private fun showDeleteConfirmDialog(){
        BtnClick().setSource("account_settings_scr").setPicId("void")
            .setBtnName("close_account_btn").send()

        DlgShowEvent()
            .setDlgName("close_account_dlg")
            .setDlgId("void")
            .setSource("account_settings_scr")
            .setTiming("click").send()

        activity?.let {
            DialogConfig2.Builder()
                .setTitle(getString(StringIds.account_delete_title))
                .setContent(getString(StringIds.account_delete_desc))
                .setSureButton(getString(StringIds.account_delete_action)) {
                    // The loading dialog is shown before the request starts, so it covers the
                    // whole wait.
                    showLoadingDialog()

                    DlgBtnClickEvent().setDlgName("close_account_dlg")
                        .setBtnName("confirm_btn")
                        .setSource("account_settings_scr").send()

                    // Deletes the account remotely, then runs the success or the failure callback
                    LoginDialog.deleteAccount(::deleteAccount, ::showDeleteFailedDialog)
                }
                .setCancelButton(getString(StringIds.pbn_common_btn_cancel)) {
                    // Cancelling only logs the click. The dialog closes and nothing is deleted.
                    DlgBtnClickEvent().setDlgName("close_account_dlg")
                        .setBtnName("cancel_btn")
                        .setSource("account_settings_scr").send()
                }
                .build(it)
                .show()
        }
    }

    /**
     * Success callback handed to LoginDialog.deleteAccount. The local user is cleared before the
     * success dialog and its events.
     */
    private fun deleteAccount(){
        LoginDialog.clearLocalUser()
        showDeleteSuccessDialog()
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        
        // With no current user the method returns here, so no listeners, texts or screen-show
        // event are set.
        val user = AuthManager.getCurrentUser() ?: return

        binding?.let { bind ->
            bind.titleBar.setEndClickListener {
                // The end button of the title bar acts as a back press.
                activity?.onBackPressed()
            }

            bind.rightText.text = user.name
            val platform = LoginDialog.getLoginMethod()
            bind.subTitleText.text = platform

            // Only the exact value "Google" picks the Google logo. Any other value gets the
            // Facebook logo.
            val iconRes = if (platform == "Google") {
                DrawableIds.logo_google
            } else {
                DrawableIds.logo_facebook_blue
            }
            val scaledDrawable = loadScaledDrawable(iconRes)

            // The icon goes at the start of the subtitle. A null drawable leaves the subtitle
            // without an icon.
            bind.subTitleText.setCompoundDrawables(scaledDrawable, null, null, null)

            bind.titleText.attachTouchEvent()
            // Tapping the title text starts the delete flow.
            bind.titleText.setClickWithTrigger {
                showDeleteConfirmDialog()
            }

        }

        // Logged only after the views are bound, which means only when a user is signed in.
        ScrShowEvent().setSource("setting_scr")
            .setScrName("account_settings_scr").send()
    }
}
