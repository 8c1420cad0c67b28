package com.minovex.bussiness.preview.skip

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.minovex.bussiness.common.ui.slogan.SloganTextView

/**
 * Open; it maps the base view's title and description to this binding's tvTitle and tvDesc.
 */
open class FinishWorkNormalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AbstractSkipExcitationView(context, attrs, defStyle) {

    override val titleView: SloganTextView
        get() = mBinding.tvTitle

    override val descView: AppCompatTextView
        get() = mBinding.tvDesc
}
