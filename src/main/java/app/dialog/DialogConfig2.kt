/*
 * Holds the settings for one dialog and turns them into a concrete dialog when shown. The nested
 * Builder collects the values, and each setter returns the builder so calls can chain. build
 * copies those values, together with the activity passed to it, into the private constructor. show
 * checks that the activity is still alive, picks a dialog class and displays it, then reports a
 * show event if a dialog name was set. The created dialog receives this config object and reads
 * its fields from it.
 */
package app.dialog

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.dialog.impl.BottomSheetDialogView
import app.dialog.impl.PrivacyDialog
import app.dialog.impl.TextImageTwoDialog
import app.event.DlgShowEvent
import app.extensions.send

/**
 * Only Builder.build can create an instance because the constructor is private. Built that way,
 * the nullable event fields always hold non-null strings, since the builder defaults them to empty
 * strings.
 */
class DialogConfig2 private constructor(
    val activity: FragmentActivity,
    val title: String?,
    private val multiLineTitle: Boolean,
    val imageContent: Any?,
    val content: Any?,
    val cancelBtnText: String?,
    val sureBtnText: String?,
    var dismissCallback: (() -> Unit)?,
    val cancelCallback: (() -> Unit)?,
    val sureCallback: (() -> Unit)?,
    val slideCancelCallback: (() -> Unit)?,
    val customView: Any?,
    var customViewParams: FrameLayout.LayoutParams?,
    val customViewRatio: String?,
    val customViewNoMargin: Boolean?,
    val isCancelable: Boolean,
    val isOutsideCancelable: Boolean,
    val outsideCancelCallback: (() -> Unit)?,
    val textGravity: Int,
    val eventDlgName: String?,
    private val eventDlgId: String?,
    private val eventSource: String?,
    private val eventTiming: String?,
    val picId: String?,
    val sureViewCallBack: ((View) -> Unit)?
) {

    /**
     * Read-only view of the private multi-line flag, which setTitle sets together with the title.
     */
    val isMultiLineTitle: Boolean
        get() = multiLineTitle

    /**
     * A new builder has cancelable and outside-cancelable turned on, centered text, no buttons or
     * callbacks, empty event fields and a picId of "void". The activity is supplied only at build,
     * so the builder holds no reference to it.
     */
    class Builder {

        private var title: String? = null
        private var multiLineTitle = false
        private var imageContent: Any? = null
        private var content: Any? = null
        private var cancelBtnText: String? = null
        private var sureBtnText: String? = null
        private var dismissCallback: (() -> Unit)? = null
        private var cancelCallback: (() -> Unit)? = null
        private var sureCallback: (() -> Unit)? = null
        private var slideCancelCallback: (() -> Unit)? = null
        private var customView: Any? = null
        private var customViewParams: FrameLayout.LayoutParams? = null
        private var customViewRatio: String? = null
        private var customViewNoMargin: Boolean? = null
        private var cancelable = true
        private var outsideCancelable = true
        private var outsideCancelCallback: (() -> Unit)? = null
        private var textGravity = Gravity.CENTER

        /**
         * While this stays empty, trackEvent skips reporting. Calling setEventDlgName with a
         * non-empty value is what turns tracking on.
         */
        private var eventDlgName: String = ""
        private var eventDlgId: String = ""
        private var eventSource: String = ""
        private var eventTiming: String = ""
        private var picId: String = "void"
        private var sureViewCallback: ((View) -> Unit)? = null

        /**
         * Each call that omits allowMultiLine resets the flag to false, even if an earlier call
         * set it.
         */
        fun setTitle(sTitle: String, allowMultiLine: Boolean = false): Builder {
            title = sTitle
            multiLineTitle = allowMultiLine
            return this
        }

        /**
         * Can be called more than once; each call builds a new config from the values set so far,
         * for example with a different activity.
         */
        fun build(context: FragmentActivity): DialogConfig2 {
            return DialogConfig2(
                context,
                title,
                multiLineTitle,
                imageContent,
                content,
                cancelBtnText,
                sureBtnText,
                dismissCallback,
                cancelCallback,
                sureCallback,
                slideCancelCallback,
                customView,
                customViewParams,
                customViewRatio,
                customViewNoMargin,
                cancelable,
                outsideCancelable,
                outsideCancelCallback,
                textGravity,
                eventDlgName,
                eventDlgId,
                eventSource,
                eventTiming,
                picId,
                sureViewCallback,
            )
        }

        fun setSureViewCallback(callback: (View) -> Unit): Builder {
            sureViewCallback = callback
            return this
        }

        fun setCancelable(sCancelable: Boolean): Builder {
            cancelable = sCancelable
            return this
        }

        fun setOutsideCancelable(sCancelable: Boolean): Builder {
            outsideCancelable = sCancelable
            return this
        }

        /**
         * Text and callback are set together, so a cancel button always comes with its handler.
         */
        fun setCancelButton(sCancelBtnText: String, callback: () -> Unit): Builder {
            cancelBtnText = sCancelBtnText
            cancelCallback = callback
            return this
        }

        fun setContent(sContent: Any): Builder {
            content = sContent
            return this
        }

        fun setCustomView(sCustomView: Any?): Builder {
            customView = sCustomView
            return this
        }

        fun setCustomViewNoMargin(sCustomNoMargin: Boolean?): Builder {
            customViewNoMargin = sCustomNoMargin
            return this
        }

        fun setCustomViewRatio(sCustomViewRatio: String?): Builder {
            customViewRatio = sCustomViewRatio
            return this
        }

        fun setDismissCallback(dismiss: () -> Unit): Builder {
            dismissCallback = dismiss
            return this
        }

        fun setEventDlgId(eventDlgId: String): Builder {
            this.eventDlgId = eventDlgId
            return this
        }

        fun setEventDlgName(eventDlgName: String): Builder {
            this.eventDlgName = eventDlgName
            return this
        }

        fun setEventSource(eventSource: String): Builder {
            this.eventSource = eventSource
            return this
        }

        fun setEventTiming(eventTiming: String): Builder {
            this.eventTiming = eventTiming
            return this
        }

        fun setOutsideCancelCallback(callback: () -> Unit): Builder {
            outsideCancelCallback = callback
            return this
        }

        fun setPicId(picId: String): Builder {
            this.picId = picId
            return this
        }

        fun setSureCallback(callback: () -> Unit): Builder {
            slideCancelCallback = callback
            return this
        }

        fun setSureButton(sSureBtnText: String, callback: () -> Unit): Builder {
            sureBtnText = sSureBtnText
            sureCallback = callback
            return this
        }

        fun setTextGravity(sGravity: Int): Builder {
            textGravity = sGravity
            return this
        }
    }

    /**
     * Returns null without creating anything when the activity is finishing or destroyed.
     * Otherwise the dialog is shown first and the event is tracked afterwards.
     */
    fun show(isPrivacy: Boolean = false): BaseDialog<*>? {
        if (activity.isFinishing || activity.isDestroyed) {
            return null
        }

        val dialog = createDialog(isPrivacy)
        dialog.showDialog()
        trackEvent()

        return dialog
    }

    /**
     * The privacy flag takes precedence. Without it, a null customView gives the text/image
     * dialog, and any non-null customView, of any type, gives the bottom sheet. For example,
     * show(true) on a config with a custom view still yields PrivacyDialog.
     */
    private fun createDialog(isPrivacy: Boolean): BaseDialog<*> {
        return when {
            isPrivacy -> PrivacyDialog(activity, this)
            customView == null -> TextImageTwoDialog(activity, this)
            else -> BottomSheetDialogView(activity, this)
        }
    }

    /**
     * 上报弹窗事件统计
     */
    private fun trackEvent() {
        // TextUtils.isEmpty is true for both null and "", so a config built with the default
        // dialog name never sends an event.
        if (TextUtils.isEmpty(eventDlgName)) {
            return
        }
        // Id, source and timing are sent as stored, even when left at their empty defaults.
        DlgShowEvent().setDlgName(eventDlgName)
            .setDlgId(eventDlgId)
            .setSource(eventSource)
            .setTiming(eventTiming)
            .send()
    }
}
