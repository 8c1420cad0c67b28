package app.guide

/** Told when the colouring screen's loading page goes away; hasShowGuide: a guide was shown on it. */
fun interface DismissCallback {
    fun onDismiss(hasShowGuide: Boolean)
}
