/*
 * Shows a survey dialog through DialogManager's queue and opens the survey link when the user
 * accepts. showSurvey and showAuto differ only in the event timing label. Accepting saves the
 * survey id, opens the URL and runs the caller's callback. If the URL holds a {luid} placeholder,
 * the user id is fetched first and substituted in. The companion keeps process-wide flags that
 * gate automatic display.
 */
package questionnaire

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.dialog.DialogConfig2
import app.dialog.DialogEvent
import app.dialog.DialogLevel
import app.dialog.DialogManager
import app.res.StringIds
import web.UrlRouter
import app.storage.PrefsStore
import app.userid.UserId2
import com.minovex.bussiness.common.questionnaire.UserSurveyEntity

class QuestionnaireManager {
    fun showAuto(activity: FragmentActivity, data: UserSurveyEntity, callback: (() -> Unit)) {
        showSurvey(activity, data, "auto", callback)
    }

    /**
     * Compares against the id saved by onGoClicked under the key "questionnaire_url", which holds
     * a survey id, not a URL.
     */
    fun isSurveyIdSaved(id: String?): Boolean {
        val oldSurveyId = PrefsStore.getString("questionnaire_url", "")
        return oldSurveyId == id
    }

    fun showSurvey(
        activity: FragmentActivity,
        data: UserSurveyEntity,
        eventTiming: String = "click",
        callback: (() -> Unit)
    ) {
        // With a null url nothing is queued and callback never runs. The dialog is built only when
        // the queue runs the event, and the queue's dismissCallback becomes the dialog's dismiss
        // callback.
        data.url?.let {
            DialogManager.enqueue(
                DialogEvent(DialogLevel.Low, 2) { dismissCallback ->
                    showDialog(
                        activity,
                        eventTiming,
                        data,
                        this,
                        callback,
                        dismissCallback
                    )
                }
            )
        }
    }

    private fun showDialog(
        activity: FragmentActivity,
        eventTiming: String,
        entity: UserSurveyEntity,
        manager: QuestionnaireManager,
        callback: () -> Unit,
        dismissCallback: () -> Unit,
    ) {
        DialogConfig2.Builder()
            .setContent(activity.getString(StringIds.questionnaire_dialog_content))
            .setTitle(activity.getString(StringIds.questionnaire))
            .setSureButton(activity.getString(StringIds.go)) {
                onGoClicked(
                    entity,
                    manager,
                    activity,
                    callback
                )
            }
            .setCancelButton(activity.getString(StringIds.pbn_common_btn_cancel)) {
                onCancelClicked()
            }
            .setDismissCallback(dismissCallback)
            .setEventDlgName("questionnaire_dlg")
            .setEventSource("library")
            .setEventDlgId("void")
            .setEventTiming(eventTiming)
            .build(activity).show()
    }

    private fun onGoClicked(
        entity: UserSurveyEntity,
        manager: QuestionnaireManager,
        activity: FragmentActivity,
        callback: () -> Unit,
    ) {
        // The id is saved before opening, so isSurveyIdSaved reports true for this survey
        // afterwards.
        PrefsStore.putString("questionnaire_url", entity.survey_id)
        manager.openUrl(activity, entity.url)
        callback.invoke()
    }

    private fun onCancelClicked() {

    }


    private fun openUrl(context: Context, url: String?) {
        // TextUtils.isEmpty treats null as empty. Checking the decoded form also catches an
        // encoded placeholder such as %7Bluid%7D.
        if (!TextUtils.isEmpty(url) && Uri.decode(url).contains("{luid}")) {
            UserId2.instance.fetchUserId { luid: String ->
                openUrlWithLuid(
                    url,
                    context,
                    luid
                )
            }
            // Returning here stops the undecorated URL from also being opened.
            return
        }
        // A null url returns without opening anything. An empty string is still passed to
        // UrlRouter.
        UrlRouter.openUrl(context, url ?: return)
    }

    private fun openUrlWithLuid(url: String?, context: Context, luid: String?) {
        if (luid != null) {
            // The braces are escaped for the regex, and every {luid} in the decoded URL is
            // replaced. A null luid opens nothing.
            val newUrl = Uri.decode(url).replace("\\{luid\\}".toRegex(), luid)
            UrlRouter.openUrl(context, newUrl)
        }
    }

    companion object {
        private var shown: Boolean = false

        /**
         * Public accessor over the private shown flag, which canAutoShow reads.
         */
        var isShown: Boolean
            get() = shown
            set(value) { shown = value }

        /** Set once the privacy dialog is accepted (PrivacyDialog). */
        private var privacyAccepted: Boolean = false

        fun setPrivacyAccepted(accepted: Boolean) { privacyAccepted = accepted }

        /** A survey pops up by itself only after privacy is accepted, and once a process. */
        fun canAutoShow(): Boolean = privacyAccepted && !shown
    }
}
