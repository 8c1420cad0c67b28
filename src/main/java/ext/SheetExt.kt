package ext

import android.content.Context
import app.template.item.BaseTemplateItem

/** The widest a sheet's content may be: as a template's (the screen's width on a phone, a set width on a pad). */
fun Context.getMaxContentWidth(orientation: Int = resources.configuration.orientation): Int = BaseTemplateItem.getMaxWidth(this)

/** The sheet's width: the screen's width, at most [getMaxContentWidth]. */
fun Context.getSheetWidth(orientation: Int): Int =
    resources.displayMetrics.widthPixels.coerceAtMost(getMaxContentWidth(orientation))
