package com.minovex.bussiness.preview.skip

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.minovex.bussiness.common.ui.slogan.SloganTextView

/**
 * Open; it maps the base view's title and description to this binding's sloganText and tvDesc.
 */
open class FinishWorkNormalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AbstractSkipExcitationView(context, attrs, defStyle) {

    override fun getTitleView(): SloganTextView = mBinding.sloganText

    override fun getDescView(): AppCompatTextView = mBinding.tvDesc
}
