/*
 * Shows a non-cancelable privacy consent dialog when the consent manager says one is required, and
 * otherwise treats consent as already given. On acceptance the caller's callback runs and is
 * cleared, then notification permission is checked, the questionnaire and SDK initializer are
 * told, and the accepted flag is set. The showing and accepted flags live in the companion object,
 * so every instance shares them. The content text gets colored, underlined, clickable spans over
 * the privacy and terms key phrases, and each span opens its URL through the router.
 */
package privacy

import android.app.Activity
import android.content.res.Resources
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.dialog.DialogConfig2
import app.res.ColorResources
import app.res.StringIds
import com.minovex.bussiness.setting.SettingFragment
import app.sdkinit.SdkInitializer
import consent.PrivacyManager
import push.NotificationPermissionHelper
import questionnaire.QuestionnaireManager
import skin2.SkinHelper
import web.UrlRouter

/**
 * 隐私弹窗
 */
class PrivacyDialog {
    /**
     * Set by showIfNeeded and cleared right after it runs, so a second accept does not invoke it
     * again.
     */
    private var pendingCallback: (() -> Unit)? = null

    companion object {
        private var dialogShowing = false
        private var accepted = false

        /**
         * True only while the dialog is up and UrlRouter.isOpen() returns false.
         */
        fun shouldShow(): Boolean = isDialogShowing() && !UrlRouter.isOpen()
        fun isDialogShowing(): Boolean = dialogShowing
        fun isAccepted(): Boolean = accepted
    }

    fun showIfNeeded(activity: AppCompatActivity, callback: (() -> Unit)?) {
        // Stored before branching because the dialog path runs it later, from the OK button.
        pendingCallback = callback

        if (PrivacyManager.checkPrivacyUiRequired(activity)) {
            showDialog(activity)
        } else {
            // Without the dialog, the callback runs before the acceptance side effects; the OK
            // path keeps this order after recording agreement.
            invokeAndClearCallback()
            markAccepted(activity)
        }
    }

    private fun invokeAndClearCallback() {
        pendingCallback?.invoke()
        pendingCallback = null
    }

    private fun markAccepted(activity: FragmentActivity) {
        NotificationPermissionHelper.checkNotificationPermission(activity)
        QuestionnaireManager.setPrivacyAccepted(true)
        accepted = true
        SdkInitializer.onPrivacyAccepted(activity)
    }

    private fun showDialog(activity: FragmentActivity) {
        // A destroyed or finishing activity gets no dialog, and the stored callback is not run
        // here.
        if (activity.isDestroyed || activity.isFinishing) return

        // Set before building, so shouldShow can report true from now until the dismiss callback
        // clears it.
        dialogShowing = true

        val contentText = buildContentText(activity)
        val title = activity.getString(StringIds.privacy_dialog_title)
        val okBtnText = activity.getString(StringIds.pbn_common_btn_ok)

        val dialog = DialogConfig2.Builder()
            .setTitle(title, true)
            .setContent(contentText)
            .setSureButton(okBtnText) {
                // Here this is the enclosing PrivacyDialog, whose pending callback onDialogOk
                // runs.
                onDialogOk(activity, this)
            }
            .setTextGravity(Gravity.LEFT)
            .setCancelable(false)
            .setOutsideCancelable(false)
            .setEventDlgName("privacy_dlg")
            .setEventSource("app_start_scr")
            .setEventDlgId("void")
            .setEventTiming("auto")
            .setDismissCallback { onDialogDismissed() }
            .build(activity)

        dialog.show(true)
    }

    private fun onDialogOk(activity: FragmentActivity, dialog: PrivacyDialog) {
        // Agreement is recorded with the consent manager before the callback and acceptance side
        // effects run.
        PrivacyManager.agreePrivacy(activity)
        dialog.invokeAndClearCallback()
        dialog.markAccepted(activity)
    }

    private fun onDialogDismissed() {
        // Only the showing flag is reset; accepted is left alone, so dismissal by itself does not
        // count as consent.
        dialogShowing = false
    }

    private fun buildContentText(context: Activity): SpannableString {
        val resources = context.resources
        val text = resources.getString(StringIds.privacy_new_content)
        val result = SpannableString(text)

        val linkColor = SkinHelper.instance.getSourceColor(ColorResources.primary_01)
        val linkSpan1 = ForegroundColorSpan(linkColor)
        // Two color span objects are needed because setting one span object again on the same text
        // moves it instead of adding a second range.
        val linkSpan2 = ForegroundColorSpan(linkColor)

        val clickSpan1 = PrivacyLinkSpan(context, resources, linkColor)
        val clickSpan2 = TermsLinkSpan(context, resources, linkColor)

        // Process first key (privacy)
        val key1 = resources.getString(StringIds.privacy_content_key_privacy)
        // Case-sensitive search for the first occurrence; a missing key gives -1 and its spans are
        // skipped. Example: a 7-character key found at 40 spans 40 to 47.
        val start1 = text.indexOf(key1, 0, false)
        val end1 = start1 + key1.length
        // Once start1 is found, end1 never exceeds the text length, because indexOf only matches
        // where the whole key fits.
        if (start1 != -1 && end1 <= text.length) {
            result.setSpan(linkSpan1, start1, end1, 18)
            result.setSpan(clickSpan1, start1, end1, 18)
        }

        // Process second key (terms)
        val key2 = resources.getString(StringIds.privacy_content_key_terms)
        val start2 = text.indexOf(key2, 0, false)
        val end2 = start2 + key2.length
        if (start2 != -1 && end2 <= text.length) {
            result.setSpan(linkSpan2, start2, end2, 18)
            result.setSpan(clickSpan2, start2, end2, 18)
        }

        return result
    }

    class PrivacyLinkSpan(
        private val activity: Activity,
        private val resources: Resources,
        private val color: Int
    ) : ClickableSpan() {
        /**
         * Opens the privacy URL and passes the privacy key phrase as the third argument.
         */
        override fun onClick(widget: View) {
            UrlRouter.open(
                activity,
                SettingFragment.privacyUrl,
                resources.getString(StringIds.privacy_content_key_privacy)
            )
        }

        override fun updateDrawState(ds: TextPaint) {
            // Sets the link color and underline and clears any shadow, without calling the
            // superclass styling.
            ds.color = color
            ds.isUnderlineText = true
            ds.clearShadowLayer()
        }
    }

    class TermsLinkSpan(
        private val activity: Activity,
        private val resources: Resources,
        private val color: Int
    ) : ClickableSpan() {
        /**
         * Opens the terms URL and passes the terms key phrase as the third argument.
         */
        override fun onClick(widget: View) {
            UrlRouter.open(
                activity,
                SettingFragment.serviceUrl,
                resources.getString(StringIds.privacy_content_key_terms)
            )
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = true
            ds.clearShadowLayer()
        }
    }
}
