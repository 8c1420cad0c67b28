/*
 * Shows a dialog's content as a bottom sheet that starts hidden and is expanded by a runnable
 * posted to the binding's root view. All closing goes through the sheet. close() first moves a
 * visible sheet to hidden, and the hidden-state callback calls close() again, which then reaches
 * BaseDialog.close(). While the sheet slides, the scrim's alpha follows the offset. Subclasses
 * supply the sheet layout and scrim, and they can read the view model, the activity and a stored
 * selection callback.
 */
package category

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import app.dialog.BaseDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.minovex.bussiness.library.entity.Category
import com.minovex.bussiness.library.viewmodel.CategoryViewModel

abstract class BaseCategorySheet<T : ViewDataBinding>(
    private val fragmentContext: FragmentActivity,
    private val categoryModel: CategoryViewModel
) : BaseDialog<T>(
    fragmentContext
) {

    /**
     * Assigned only in setupBottomSheet. close() reads its state to choose between hiding the
     * sheet and closing the dialog.
     */
    private var sheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null
    /**
     * This class only stores this callback and never invokes it; the meaning of the two flags is
     * up to whoever calls it through getOnCategorySelected().
     */
    private var onCategorySelected: ((Boolean, Boolean, Category?) -> Unit)? = null

    abstract fun getSheetLayout(): ConstraintLayout

    abstract fun getScrimView(): View

    override fun initViews() {
        if (!hasBinding()) {
            return
        }
        setupBottomSheet()
    }

    private fun setupBottomSheet() {
        if (!hasBinding()) {
            return
        }

        // Without a binding, sheetBehavior stays null. close() then goes straight to
        // super.close().
        sheetBehavior = BottomSheetBehavior.from(getSheetLayout())
        // The sheet starts hidden so that the expand posted below opens it from that state on a
        // later pass of the main thread queue.
        sheetBehavior?.setState(BottomSheetBehavior.STATE_HIDDEN)

        // 设置BottomSheet回调
        sheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // By the time this runs, the state is already STATE_HIDDEN, so close() takes
                    // its else branch into super.close() and the close/hide round trip ends.
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        close()
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // For a positive offset, alpha only rises to meet it: 0.4 with alpha 0.2 gives
                // 0.4. For a negative offset, as the sheet moves toward hidden, alpha is 1 +
                // offset, so -0.3 gives 0.7 and -1 gives 0.
                if (slideOffset > 0 && getScrimView().alpha < slideOffset) {
                    getScrimView().alpha = slideOffset
                } else {
                    getScrimView().alpha = 1 + slideOffset
                }
            }
        })

        // 设置BottomSheet的属性
        sheetBehavior?.skipCollapsed = true

        mBinding.root.post {
            expandSheet()
        }
    }

    private fun expandSheet() {
        sheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    protected fun collapseSheet() {
        sheetBehavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
    }

    /**
     * Any non-hidden state, expanded or mid-drag, is sent to hidden first. The dialog itself
     * closes only on a later call, normally the one from the STATE_HIDDEN callback.
     */
    override fun close() {
        val currentState = sheetBehavior?.state
        if (currentState != null && currentState != BottomSheetBehavior.STATE_HIDDEN) {
            collapseSheet()
        } else {
            super.close()
        }
    }

    protected fun getCategoryModel(): CategoryViewModel = categoryModel
    protected fun getFragmentContext(): FragmentActivity = fragmentContext
    
    fun setOnCategorySelected(callback: ((Boolean, Boolean, Category?) -> Unit)?) {
        onCategorySelected = callback
    }

    fun getOnCategorySelected(): ((Boolean, Boolean, Category?) -> Unit)? {
        return onCategorySelected
    }
}
