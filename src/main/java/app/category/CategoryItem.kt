/*
 * Binds one category cell in the category dialog. It shows the category's data and state, and
 * passes a click on to clickCallback with the position and the category, unless the category is in
 * EDIT or NO_DRAG state.
 */
package app.category

import android.content.Context
import android.view.View
import app.binding.CategoryItemBaseBinding
import app.beltavo.ButtonEvent
import app.extensions.attachTouchEvent
import app.extensions.setClickWithTrigger
import app.res.LayoutRes
import app.ui2.ListItem
import category.ItemMode
import com.minovex.bussiness.library.entity.Category

class CategoryItem(
    data: Category,
    context: Context,
    private val clickCallback: (Int, Category) -> Unit
) : ListItem<Category, CategoryItemBaseBinding>(data, context) {
    override fun getLayoutId() = LayoutRes.item_dialog_category_v2

    /**
     * A null binding or null data leaves the view untouched.
     */
    override fun bind(binding: CategoryItemBaseBinding?, realData: Category?, position: Int) {
        if (binding == null || realData == null) {
            return
        }
        binding.categoryItem.setData(realData)
        binding.categoryItem.setState(realData.state)
        // Only normal and selected items react to touch feedback
        if (realData.state == ItemMode.NORMAL || realData.state == ItemMode.SELECTED) {
            binding.root.attachTouchEvent()
        } else {
            // Clearing the listener stops touch feedback from an earlier bind staying on a reused
            // view.
            binding.root.setOnTouchListener(null)
        }
        binding.root.setClickWithTrigger {
            onItemClick(realData, this@CategoryItem, position, it)
        }
    }

    companion object {
        /**
         * The button event is tracked before the state check, so clicks in edit states are logged
         * too.
         */
        private fun onItemClick(data: Category, item: CategoryItem, position: Int, view: View) {
            ButtonEvent.LIB_DLG_BTN_CATE.track()
            // Don't handle click in edit mode
            if (data.state == ItemMode.EDIT || data.state == ItemMode.NO_DRAG) {
                return
            }
            item.clickCallback(position, data)
        }
    }
}
