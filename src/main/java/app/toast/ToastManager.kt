package app.toast

import androidx.constraintlayout.widget.ConstraintLayout

/** The guide's toasts: a plain message (ColorToast) or a tip placed in a page's layout (TipToast). */
object ToastManager {
    fun show(text: String?) = ColorToast.instance.show(text)

    /** The arguments in TipToast.showTip's order: text gravity, placement gravity, start/end/top/bottom margins. */
    fun showToast(
        root: ConstraintLayout?, text: String?, touchable: Boolean, gravity: Int, layoutGravity: Int,
        marginStart: Int, marginEnd: Int, marginTop: Int, marginBottom: Int,
        duration: Long, showArrow: Boolean, tag: String?, onDismiss: (() -> Unit)?,
    ) = TipToast.showTip(root, text, touchable, gravity, layoutGravity, marginStart, marginEnd, marginTop, marginBottom,
        duration, showArrow, tag, onDismiss)

    fun isShowing(): Boolean = TipToast.isShowing()

    fun dismiss() = TipToast.dismissTip()
}
