/*
 * Pairs a hint view with its hint icon view.
 */
package app.achievement

import android.view.View

class HintViews(val hintView: View, val icHint: View)
