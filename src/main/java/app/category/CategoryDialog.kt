/*
 * Shows the categories as a grid in a bottom sheet. Tapping a category records it as the selection
 * and closes the sheet. A long press or the edit button switches to a drag-to-reorder mode.
 * initViews wires the recycler, fills it from the view model and sizes the sheet. The adapter, the
 * drag callback built on it and the touch helper are linked, so the callback's moved flag is what
 * finishEditing checks before saving a new order. isEditing holds the mode; startEditing and
 * resetEditState return early when it already has their target value. close always runs
 * finishEditing as a cancel first, then calls the selection callback once and clears it.
 */
package app.category

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.CategoryFragmentBinding
import app.drag.DragTouchHelper
import app.event.DlgShowEvent
import app.extensions.attachTouchEvent
import app.extensions.send
import app.extensions.getAdaptivePadding
import app.extensions.getAdaptivePaddingForOrientation
import app.extensions.getColorRes
import app.extensions.getStatusBarHeightForActivity
import app.extensions.getStringRes
import app.extensions.postSafely
import app.extensions.setAutoSizeTextDp
import app.extensions.setBottomMargin
import app.extensions.setClickWithTrigger
import app.extensions.setConstraintHeight
import app.extensions.setConstraintMaxWidth
import app.extensions.setEndMargin
import app.extensions.setPaddingBottom
import app.extensions.setStartEndMargin
import app.extensions.setStartMargin
import app.extensions.setTextSizeSp
import app.extensions.setTopMargin
import app.orientation.OrientationManager
import app.res.ColorResources
import app.res.LayoutRes
import app.res.StringIds
import app.ui2.ItemAdapter2
import app.util2.lazyValue
import app.util2.toPx
import category.BaseCategorySheet
import category.CategoryGuide
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.common.uikit.ScrollSlowGridLayoutManager
import com.minovex.bussiness.library.entity.Category
import com.minovex.bussiness.library.viewmodel.CategoryViewModel

/**
 * enterSelectedPos is the adapter position scrolled into view after bindCategories fills the grid.
 */
class CategoryDialog(
    context: FragmentActivity,
    private val categoryModel: CategoryViewModel,
    private var enterSelectedPos: Int,
) : BaseCategorySheet<CategoryFragmentBinding>(context, categoryModel) {

    override fun getScrimView(): View = mBinding.rootView
    override fun getSheetLayout(): ConstraintLayout = mBinding.contentLayout

    /**
     * Starts empty; bindCategories replaces its contents with one CategoryItem per category.
     */
    private val listAdapter: ItemAdapter2<CategoryItem> by lazyValue {
        ItemAdapter2<CategoryItem>(context, ArrayList())
    }
    /**
     * Built on listAdapter and shared with touchHelper; its isMoved flag decides whether
     * finishEditing compares and saves the order, and resetEditState clears it.
     */
    private val editHelper: CategoryDragCallback by lazyValue {
        CategoryDragCallback(listAdapter)
    }
    private val touchHelper: DragTouchHelper by lazyValue {
        DragTouchHelper(editHelper)
    }
    /**
     * updateLayout reads this manager's spanCount to turn the item count into a row count.
     */
    private val layoutManager: ScrollSlowGridLayoutManager by lazyValue {
        ScrollSlowGridLayoutManager(
            context,
            OrientationManager.adjustedScreenType
        )
    }

    /**
     * Items in the order first bound, appended once per category; finishEditing compares the
     * adapter's current order against it index by index to detect a reorder.
     */
    private val datas = ArrayList<CategoryItem>()
    private var isEditing = false
    /**
     * Set only when a reordered list is saved; passed to the selection callback in close.
     */
    private var categoryChanged: Boolean = false
    /**
     * hasSelection and selectedCategory are set by a category tap just before close, and are
     * forwarded to the selection callback.
     */
    private var hasSelection: Boolean = false
    private var selectedCategory: Category? = null

    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        updateLayout(orientation)
    }

    /**
     * Applies margins, text sizes and a width cap by screen type, then sets the sheet height to
     * fit its rows but no more than maxHeight.
     */
    private fun updateLayout(orientation: Int) {
        val horizontalMargin: Int
        val recyclerViewTopMargin: Int
        val recyclerViewBottomPadding: Int
        val titleTextSize: Int
        val editTextSize: Float

        val topOffset = CategoryGuide.getGuideMargin(getFragmentContext(), orientation)
        val paddingBottom = getFragmentContext().getAdaptivePaddingForOrientation(orientation)
        val statusBarHeight = if (App.isFullScreenMode()) getFragmentContext().getStatusBarHeightForActivity() else 0
        // The height left after the guide's top offset, the bottom padding and, only in
        // full-screen mode, the status bar.
        val maxHeight = DisplayUtil.getScreenHeight() - topOffset - paddingBottom - statusBarHeight

        mBinding.coordinatorLayout.setBottomMargin(paddingBottom)
        mBinding.coordinatorLayout.setStartEndMargin(getFragmentContext().getAdaptivePadding())

        // Only "large" and "small" set a maximum width; any other screen type keeps whatever
        // maximum width the layout already has.
        when (App.getScreenType()) {
            "large" -> {
                horizontalMargin = 80.toPx()
                recyclerViewBottomPadding = 66.toPx()
                recyclerViewTopMargin = 10.toPx()
                mBinding.coordinatorLayout.setConstraintMaxWidth(800.toPx())
                editTextSize = 20f
                titleTextSize = 22
            }

            "small" -> {
                horizontalMargin = 48.toPx()
                recyclerViewBottomPadding = 50.toPx()
                recyclerViewTopMargin = 10.toPx()
                mBinding.coordinatorLayout.setConstraintMaxWidth(640.toPx())
                editTextSize = 18f
                titleTextSize = 20
            }

            else -> {
                horizontalMargin = 16.toPx()
                recyclerViewBottomPadding = 26.toPx()
                recyclerViewTopMargin = 8.toPx()
                editTextSize = 16f
                titleTextSize = 18
            }
        }

        mBinding.titleText.setAutoSizeTextDp(titleTextSize)
        mBinding.titleText.setStartMargin(horizontalMargin)
        mBinding.editButton.setEndMargin(horizontalMargin)
        mBinding.editButton.setTextSizeSp(editTextSize)
        // The grid sits 6dp wider on each side than the title and edit button.
        mBinding.recyclerView.setStartEndMargin(horizontalMargin - 6.toPx())
        mBinding.recyclerView.setTopMargin(recyclerViewTopMargin)
        mBinding.recyclerView.setPaddingBottom(recyclerViewBottomPadding)
        // Posted so the title has been laid out, because its measured height is part of the sum;
        // any exception falls back to maxHeight.
        mBinding.titleText.post {
            // Fit the sheet to its rows, but never beyond the available height
            kotlin.runCatching {
                val listHeight =
                    listAdapter.getItems().size.let {
                        // Ceiling division. With 10 items and 4 spans, 10 % 4 is 2, so the result
                        // is 10 / 4 + 1 = 3 rows. Those rows times the guide offset, plus margins,
                        // padding and the title height, give the height, which is then capped at
                        // maxHeight.
                        if (it % layoutManager.spanCount == 0) {
                            it / layoutManager.spanCount
                        } else {
                            it / layoutManager.spanCount + 1
                        }
                    }
                        .times(CategoryGuide.getGuideOffset())
                        .let { it + recyclerViewTopMargin + 16.toPx() + recyclerViewBottomPadding + mBinding.titleText.height + 12.toPx() }
                mBinding.coordinatorLayout.setConstraintHeight(
                    height = listHeight.coerceAtMost(maxHeight)
                )
            }.onFailure {
                mBinding.coordinatorLayout.setConstraintHeight(height = maxHeight)
            }
        }
    }

    /**
     * finishEditing(false, true) saves any reorder and logs a close only while editing, without
     * leaving edit mode. If edit mode is still on, item states are refreshed here instead. The
     * callback is cleared after use so a later close cannot fire it again.
     */
    override fun close() {
        finishEditing(false, true)
        if (isEditing) {
            categoryModel.refreshSelectedStates()
        }
        getOnCategorySelected()?.invoke(
            categoryChanged,
            hasSelection,
            selectedCategory
        )
        setOnCategorySelected(null)
        super.close()
    }

    /**
     * A null index means no drag starts, only the edit states.
     */
    private fun enterEditMode() {
        startEditing(null)
        CategoryGuide.reportCategoryClick(
            "edit_category",
            "category_dlg",
            null,
            false
        )
    }

    override fun getLayoutId2() = LayoutRes.dialog_category_v2

    override fun initViews() {
        super.initViews()
        // When already dismissed, no views are wired and no show event is sent.
        if (!isDismissed()) {
            setupRecycler()
            bindCategories()
            updateLayout(resources.configuration.orientation)
            mBinding.editButton.attachTouchEvent()
            mBinding.iconImage.setColorFilter(getColorRes(ColorResources.text_04))
            // isOpen true enters edit mode. false finishes editing with a reset and logs
            // "finish_category" instead of a close.
            mBinding.editButton.clickCallback = click@{ isOpen ->
                if (isDismissed()) {
                    return@click
                }
                updateDescription(isOpen)
                if (isOpen) {
                    enterEditMode()
                } else {
                    finishEditing(true, false)
                }
            }

            // A tap on the scrim or on the icon collapses the sheet.
            mBinding.rootView.setClickWithTrigger {
                collapseSheet()
            }

            mBinding.iconImage.setClickWithTrigger {
                collapseSheet()
            }

            // Switches the title to the edit text, calls showNormalMode on the edit button, then
            // starts editing at the pressed position. A position above 0 also begins a drag.
            editHelper.setOnLongPressListener { _, position ->
                touchHelper.refresh(100L)
                updateDescription(true)
                mBinding.editButton.showNormalMode()
                startEditing(position)
            }

            DlgShowEvent()
                    .setSource("library_scr")
                    .setDlgName("category_dlg")
                    .setDlgId("void")
                    .setTiming("void").send()
        }

    }

    /**
     * Builds the items from the view model. When the element at index 1 has key "aldatix", the
     * drag callback is told to lock the second item.
     */
    private fun bindCategories() {
        val list = ArrayList<CategoryItem>()
        categoryModel.getCategories().forEachIndexed { index, element ->
            if (index == 1 && element.key == "aldatix") {
                editHelper.setSecondItemLocked(true)
            }
            val item = CategoryItem(element, getFragmentContext(), clickCallback = { _, data ->
                hasSelection = true
                selectedCategory = data
                close()
            })
            list.add(item)
            datas.add(item)
        }

        // Clearing before addAll replaces the list instead of appending to it.
        listAdapter.getItems().clear()
        listAdapter.addAll(list)
        // Delayed 100ms so the grid has laid out. The offset is a quarter of the guide offset: for
        // example, 200px gives 50px.
        mBinding.recyclerView.postSafely(100L) {
            // Scroll the entered category into view
            (mBinding.recyclerView.layoutManager as GridLayoutManager).scrollToPositionWithOffset(
                enterSelectedPos, (CategoryGuide.getGuideOffset() / 4.0f).toInt()
            )
        }
    }

    /**
     * initViews calls this before bindCategories, so the touch helper, layout manager and adapter
     * are in place before items arrive.
     */
    private fun setupRecycler() {
        touchHelper.attachToRecyclerView(mBinding.recyclerView)
        mBinding.recyclerView.setHasFixedSize(true)
        mBinding.recyclerView.setLayoutManager(layoutManager)
        mBinding.recyclerView.setAdapter(listAdapter)
    }

    /**
     * Compares and saves only when the drag callback reports a move. Example: if datas is [A,B,C]
     * and the adapter holds [B,A,C], index 0 differs, so changed is true and [B,A,C] is saved. A
     * cancel logs only while editing; a finish always logs. Both report the model's categories
     * when there is no reordered list. Leaving edit mode happens only when needSwitchNormalState
     * is true.
     */
    private fun finishEditing(needSwitchNormalState: Boolean, isCancel: Boolean) {
        var changed = false
        var newList: List<Category>? = null

        if (editHelper.isMoved()) {
            val categories = arrayListOf<Category>()
            val list = listAdapter.getItems() ?: emptyList()

            for ((i, it) in list.withIndex()) {
                if (it !is CategoryItem) continue
                // getOrNull makes an item beyond datas compare against null, which counts as a
                // change.
                val item = datas.getOrNull(i)
                if (item?.getData() != it.getData()) {
                    changed = true
                }
                categories.add(it.getData())
            }

            // An empty list is never saved, even when changed is true.
            if (categories.isNotEmpty() && changed) {
                categoryModel.saveCategories(categories)
                categoryChanged = true
            }

            newList = categories
        }

        if (isCancel) {
            // Track editing cancel
            if (isEditing) {
                CategoryGuide.reportCategoryClick(
                    "close_dlg",
                    "category_dlg",
                    if (newList.isNullOrEmpty()) categoryModel.getCategories() else newList,
                    changed && editHelper.isMoved()
                )
            }
        } else {
            // Track editing finish
            CategoryGuide.reportCategoryClick(
                "finish_category",
                "category_dlg",
                if (newList.isNullOrEmpty()) categoryModel.getCategories() else newList,
                changed && editHelper.isMoved()
            )
        }

        if (needSwitchNormalState) {
            resetEditState()
        }
    }

    private fun updateDescription(isEditState: Boolean) {
        if (isEditState) {
            mBinding.titleText.setText(getStringRes(StringIds.category_desc_edit))
        } else {
            mBinding.titleText.setText(getStringRes(StringIds.category_desc_normal))
        }
    }

    /**
     * refreshItemModes followed by notifyDataSetChanged rebinds every item in its edit state.
     * Position 0 or null never starts a drag; both paths log the edit dialog, with a timing of
     * "long_press" or "btn_click".
     */
    private fun startEditing(index: Int?) {
        if (isEditing) {
            return
        }
        isEditing = true

        categoryModel.refreshItemModes()
        listAdapter.notifyDataSetChanged()

        if (index != null && index > 0) {
            DlgShowEvent()
                    .setSource("category_dlg")
                    .setDlgName("category_edit_dlg")
                    .setDlgId("void")
                    .setTiming("long_press").send()
            // Waits 50ms for the rebind so the view holder exists; if none is found at that
            // position, no drag starts.
            mBinding.recyclerView.postSafely(50L) {
                mBinding.recyclerView.findViewHolderForLayoutPosition(index)?.let { holder ->
                    touchHelper.startDrag(holder, false)
                }
            }
        } else {
            DlgShowEvent()
                    .setSource("category_dlg")
                    .setDlgName("category_edit_dlg")
                    .setDlgId("void")
                    .setTiming("btn_click").send()
        }
        touchHelper.refresh(100L)
    }

    /**
     * Clearing the moved flag keeps the next finishEditing from comparing and saving the same
     * order again.
     */
    private fun resetEditState() {
        if (!isEditing) {
            return
        }

        isEditing = false
        categoryModel.refreshSelectedStates()
        listAdapter.notifyItemChanged(0)
        editHelper.setMoved(false)
        listAdapter.notifyDataSetChanged()
        touchHelper.refresh(500L)
    }
}
