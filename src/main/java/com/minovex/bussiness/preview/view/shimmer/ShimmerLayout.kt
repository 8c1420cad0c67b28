package com.minovex.bussiness.preview.view.shimmer

import android.content.Context
import android.util.AttributeSet

/** The app's shimmer layout (layouts and bindings name it here): the io.supercharge ShimmerLayout. */
open class ShimmerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    io.supercharge.shimmerlayout.ShimmerLayout(context, attrs, defStyle)
