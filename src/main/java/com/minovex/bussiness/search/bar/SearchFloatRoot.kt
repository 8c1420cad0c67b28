package com.minovex.bussiness.search.bar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.search.SearchFragment

/** The search bar that floats over the Library list (search variant C); a tap opens the search screen. */
class SearchFloatRoot @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        setOnClickListener { SearchFragment.openSearch(context, "float_bar") }
    }

    fun show() {
        visibility = View.VISIBLE
    }
}
