package toast

import app.toast.TipPopup

/** The coloring page's tip popups (colour select and panel switch hints). */
object TipsHelper {
    /** Takes down the tip that is showing, if any. */
    fun hide() = TipPopup.get().dismiss()
}
