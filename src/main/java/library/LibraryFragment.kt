package library

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DialogManager
import app.log.Log
import category.CategoryGuide
import category.ItemMode
import com.minovex.bussiness.library.ui.LibraryController
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import aldatix.detail.AldaTixDetailFragment

class LibraryFragment : Fragment() {

    private fun jumpCategory(category: String) {
        // Failures are only printed. A category with no matching tab does nothing.
        lifecycleScope.launch(CoroutineExceptionHandler { _, exception -> exception.printStackTrace() }) {
            val index = tabViews.indexOfFirst { it.key == category }
            if (index != -1) {
                val tabIndex = tabViews.indexOf(tabViews[index])
                selectTab(tabIndex, "library_scr", isScroll = true, triggerClick = false)
            }
        }
    }

    private fun jumpAldaTixTab(isFinish: Boolean, from: String) {
        lifecycleScope.launch(CoroutineExceptionHandler { _, exception -> exception.printStackTrace() }) {
            val index = tabViews.indexOfFirst { it.key == "aldatix" }
            if (index != -1) {
                val tabIndex = tabViews.indexOf(tabViews[index])
                selectTab(tabIndex, "library_scr", isScroll = true, triggerClick = false)
                // The flag is true only during the isNeedRefreshAldaTix() check and is cleared on
                // both branches, so it never stays set after this block.
                isAldaTixSurfaceReady = true
                if (isNeedRefreshAldaTix()) {
                    if (isFinish) {
                        // When the jump follows a finish, wait one second before opening the
                        // detail screen.
                        delay(1000)
                    }
                    isAldaTixSurfaceReady = false
                    // Pending dialogs are cleared before the detail screen opens.
                    DialogManager.instance.clear()
                    AldaTixDetailFragment.launch(requireContext(), aldaTixImageId, from)
                } else {
                    isAldaTixSurfaceReady = false
                }
            }
        }
    }

    private fun refreshHintState() {
        lifecycleScope.launch(CoroutineExceptionHandler { _, exception -> exception.printStackTrace() }) {
            // The guide appears one second later, and only while the lifecycle scope is still
            // active.
            delay(1000)
            CategoryGuide.instance.show(headerFrame)
        }
    }

    // Loads the next page once the list is scrolled close to its end
    private val onScrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (recyclerView.layoutManager is GridLayoutManager) {
                    val firstPosition = (recyclerView.layoutManager as GridLayoutManager)
                        .findFirstCompletelyVisibleItemPosition()
                    if (currentTabIndex >= 0) {
                        val controller = tabItems[currentTabIndex]
                        controller.onListScrolled()
                        Log.info("[library]", "mLoading: " + controller.dataModel.isLoading)
                        // Prefetch when the first fully visible item is within 20 of the end: 100
                        // items with first position 82 leaves 18, so the next page loads. Loading
                        // is skipped when the list is at its end, already loading, or has no
                        // images yet.
                        if (!controller.dataModel.isEnd && !controller.dataModel.isLoading &&
                            !controller.dataModel.mAllImgEntityList.isEmpty() &&
                            controller.dataModel.itemList.size - firstPosition <= 20
                        ) {
                            Log.debug("[library]", "load More RemoteData ==== index: $firstPosition")
                            controller.loadRemoteData(true)
                        }
                    }
                }
            }
        }
    }

    private fun hideThemeImg(drawable: Drawable) {
        ValueAnimator.ofInt(255, 0).apply {
            addUpdateListener { animation ->
                drawable.alpha = animation.animatedValue as Int
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Alpha is forced to 0 at the end so the drawable always finishes fully
                    // transparent.
                    drawable.alpha = 0
                    Log.error("video_change", "themeImgView hideHeadImg end")
                    onThemeImgHidden()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }.start()
    }

    fun hideHeadImg(after: (() -> Unit)? = null) {
        surfaceView?.goneIt()
        // Target height keeps a 0.66 width-to-height ratio, minus the top bar. For example, a
        // width of 1080 gives 1636, and a 200 top bar makes it 1436.
        val newHeight = (headerFrame.width / 0.66).toInt() - screenHomepageTopbarHeight
        val originHeight = headerFrame.height

        val valueAnimator = ValueAnimator.ofInt(originHeight, newHeight).apply {
            duration = 200
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                headerFrame.updateLayoutParams<FrameLayout.LayoutParams> {
                    height = value
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                // The caller's callback runs before the layout is reloaded.
                override fun onAnimationEnd(animation: Animator) {
                    after?.invoke()
                    reloadLayout()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
        valueAnimator.start()
    }

    private fun skipLoadData(category: String) {
        lifecycleScope.launch(CoroutineExceptionHandler { _, exception -> exception.printStackTrace() }) {
            setCurrentTime(category)
            // getOrNull returns null for a negative or out-of-range index, so nothing reloads
            // then.
            val item = tabItems.getOrNull(currentTabIndex)
            if (item is LibraryController) {
                scrollToTop()
                item.reload()
            }
        }
    }

    private fun categoryChange() {
        lifecycleScope.launch {
            mCategoryViewModel.allCategorys.collect {
                // A null list is skipped. Otherwise the first category is marked selected before
                // the tabs are rebuilt, and an empty list rebuilds with nothing selected.
                it?.list?.let { list ->
                    list.getOrNull(0)?.let { firstCategory ->
                        firstCategory.state = ItemMode.SELECTED
                    }
                    refreshTabs(list)
                }
            }
        }

        lifecycleScope.launch {
            mCategoryViewModel.selectedDefaultCategory.collect {
                it?.list?.let { list ->
                    list.getOrNull(0)?.let { firstCategory ->
                        firstCategory.state = ItemMode.SELECTED
                    }
                    refreshTabs(list, true)
                }
            }
        }
    }
}
