/*
 * Supplies the app's shared Typeface objects: a Courgette face and four Nunito weights, from
 * regular through extra-bold. Each one is loaded from a font resource with
 * ResourcesCompat.getFont, using the context from App.utils. Each property is delegated to
 * lazyValue with a block that calls its private create function.
 */
package app.image3

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import app.res.FontIds
import app.util2.lazyValue
import com.minovex.App

object AppFonts {
    /** The object itself, as callers reach it through instance. */
    val instance: AppFonts get() = this


    val boldFont by lazyValue {
        createBoldFont()
    }


    val semiBoldFont by lazyValue {
        createSemiBoldFont()
    }

    private val extraBoldFont by lazyValue {
        createExtraBoldFont()
    }

    val regularFont by lazyValue {
        createRegularFont()
    }

    val courgetteFont by lazyValue { createCourgetteFont() }




    /**
     * Each create function returns Typeface?, because getFont's result is nullable, so callers of
     * these properties must handle a missing font.
     */
    private fun createCourgetteFont(): Typeface? {
        return ResourcesCompat.getFont(App.utils.context,FontIds.courgette_regular)
    }
    private fun createRegularFont(): Typeface? {
        return ResourcesCompat.getFont(App.utils.context,FontIds.nunito_regular400)
    }

    private fun createSemiBoldFont(): Typeface? {

        return ResourcesCompat.getFont(App.utils.context,FontIds.nunito_semibold600)

    }



    private fun createBoldFont(): Typeface? {
        return ResourcesCompat.getFont(App.utils.context,FontIds.nunito_bold700)

    }



    private fun createExtraBoldFont(): Typeface? {
        return ResourcesCompat.getFont(App.utils.context,FontIds.nunito_extrabold800)

    }



}
