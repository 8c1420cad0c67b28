/*
 * Fun interface with one Boolean-result method, so callers may pass a lambda.
 */
package app.guide

fun interface GuideCallback {
    fun onResult(hasShowGuide: Boolean)
}
