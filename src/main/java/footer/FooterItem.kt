package footer

import android.content.Context
import androidx.databinding.ViewDataBinding
import app.ui2.ListItem

/** Base of the rows that close a list; a grid gives them the whole row. */
abstract class FooterItem<D, B : ViewDataBinding>(data: D, viewType: Int, context: Context) :
    ListItem<D, B>(data, viewType, context)
