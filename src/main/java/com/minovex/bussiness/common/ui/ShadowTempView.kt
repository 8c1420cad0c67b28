package com.minovex.bussiness.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A stand-in shadow child of a touch-feedback group: like BlurShadowView, TouchFeedbackHelper
 * leaves it out when it dims the group's children, so the shadow keeps its own alpha.
 */
class ShadowTempView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs)
