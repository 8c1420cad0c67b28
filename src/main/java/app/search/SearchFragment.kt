/*
 * Runs keyword searches and shows their results. The search input starts one search at a time
 * through this screen's view model and switches between the tips view, the loading or empty state
 * and the result list as results arrive. A click on a result writes its position and size values
 * into the HomeViewModel shared with the activity before the image page opens. A later ImageBounds
 * event on the event bus reads those shared values to animate the thumbnail. The companion opens
 * the screen, logs the entry click and caches the search_pic A/B value once.
 */
package app.search

import android.animation.LayoutTransition
import android.content.Context
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.abtest.ABTestManager2
import app.binding.AbstractSearchBinding
import app.beltavo.ButtonEvent
import app.beltavo.ColorPageHelper
import app.event.SearchBtnClickEvent
import app.event.SearchScrEvent
import app.extensions.send
import app.extensions.postSafely
import app.extensions.setPaddingBoth
import app.extensions.setStartEndMargin
import app.extensions.setLayoutSize
import app.extensions.showThumbAnim
import app.http.Resource
import app.util.json.GsonUtils
import app.lifecycle.BaseFragment
import app.model.ImageBounds
import app.navigation.navigate
import app.orientation.OrientationManager
import app.res.DrawableIds
import app.res.LayoutRes
import app.res.StringIds
import app.util2.LoggingExceptionHandler
import app.util2.toPx
import com.minovex.bussiness.HomeViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchFragment : BaseFragment<AbstractSearchBinding, SearchViewModel>() {
    /**
     * Scoped to the activity, so values written in the click callback are still there for
     * showThumbAnim after the image page closes.
     */
    private val searchViewModel by activityViewModels<HomeViewModel>()
    /**
     * Holds the running search so that a new keyword or a cleared input cancels it, and results
     * from an older keyword cannot overwrite newer ones.
     */
    private var searchJob: Job? = null
    /**
     * The first resume follows onLayoutReady, which already focuses the input with the keyboard,
     * so only later resumes reopen the keyboard here.
     */
    private var firstResume = true

    override fun onLargeScreen() {
        // Returns without resizing if the view is not created. Large screens get 80dp side margins
        // and a 44dp input; small screens get 48dp and 40dp.
        val binding = binding ?: return
        val margin = 80.toPx()
        binding.searchInput.setLayoutSize(height = 44.toPx())
        binding.resultList.setPaddingBoth(64.toPx())
        binding.searchInput.setStartEndMargin(margin)
        binding.tipsView.setStartEndMargin(margin)
    }

    override fun onSmallScreen() {
        val binding = binding ?: return
        val margin = 48.toPx()
        binding.searchInput.setLayoutSize(height = 40.toPx())
        binding.resultList.setPaddingBoth(36.toPx())
        binding.searchInput.setStartEndMargin(margin)
        binding.tipsView.setStartEndMargin(margin)
    }

    override fun createViewModel(): SearchViewModel =
        ViewModelProvider(this).get(SearchViewModel::class.java)

    override fun getLayoutId(): Int = LayoutRes.fragment_search

    override fun onResource(res: Resource) {}

    override fun usesEventBus(): Boolean = true

    override fun onLayoutReady() {
        super.onLayoutReady()

        val binding = binding ?: return

        // Animates the visibility swaps between the list and the tips view. onShareAnimEvent
        // removes it during the thumbnail animation and puts it back afterwards.
        val layoutTransition = LayoutTransition()
        binding.root.layoutTransition = layoutTransition
        binding.titleBar.setEndClickListener {
            ButtonEvent.NAV_BTN.track()
            activity?.onBackPressed()
        }

        binding.loadingView.setEmptyInfo(
            DrawableIds.empty_img_search,
            getString(StringIds.search_tips_empty)
        )

        binding.searchInput.searchCallback = { keyword ->
            startSearch(keyword)
        }
        // A cleared input cancels the running search before restoring the tips view, so a late
        // emission cannot show a list for empty text.
        binding.searchInput.emptyCallback = {
            searchJob?.cancel()
            binding.loadingView.hideStates()
            binding.resultList.visibility = View.GONE
            binding.tipsView.visibility = View.VISIBLE
        }
        // location and thumbSize are read by position. location[2] is copied only when location
        // holds three or more entries, so a two-entry array leaves the previous zoom unchanged.
        binding.resultList.clickCallback = click@{ data, location, thumbSize, category, from ->
            val activity = activity ?: return@click
            binding.searchInput.showKeyboard()
            searchViewModel.imageIndex = thumbSize[0]
            searchViewModel.progressCount = thumbSize[1]
            searchViewModel.panY = location[0]
            searchViewModel.panX = location[1]
            searchViewModel.selectedIndex = OrientationManager.currentOrientation
            if (location.size >= 3) {
                searchViewModel.zoom = location[2]
            }
            ColorPageHelper.instance.openImage(
                activity = activity,
                detail = data.imgEntity,
                source = "search_scr",
                category = category,
                musicUrl = data.imgEntity?.resource?.bgMusic,
                thumb = data.imgEntity?.resource?.showThumbnail,
                progress = data.imgEntity?.resource?.progress,
                showPos = from.toInt(),
                fromPage = "search_scr"
            )
        }

        binding.searchInput.focusWithKeyboard()
    }

    override fun onFragmentCreated() {
        runCatching {
            binding?.searchInput?.showKeyboard()
        }
        super.onFragmentCreated()
    }

    /**
     * Drops the click callback and releases the list before the view goes away, so the list keeps
     * no reference to this fragment's lambda; any failure here is ignored.
     */
    override fun onDestroyView() {
        runCatching {
            binding?.resultList?.clickCallback = null
            binding?.resultList?.release()
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (!firstResume) {
            binding?.searchInput?.showKeyboardIfFocused()
        }
        firstResume = false
    }

    /**
     * Hides both the list and the tips view so that only the loading state shows while the new
     * search starts.
     */
    private fun startSearch(key: String) {
        binding?.resultList?.visibility = View.GONE
        binding?.tipsView?.visibility = View.GONE
        searchJob?.cancel()
        searchJob = lifecycleScope.launch(LoggingExceptionHandler(CoroutineExceptionHandler) + Dispatchers.Main) {
            binding?.loadingView?.showLoading()
            // Every emission is handled on its own: a non-empty one replaces the list items, and a
            // null or empty one shows the empty state. If viewModel is null, nothing is collected
            // and the loading state stays.
            viewModel?.loadData(key)?.collect {
                if (!it.isNullOrEmpty()) {
                    binding?.loadingView?.hideStates()
                    binding?.resultList?.visibility = View.VISIBLE
                    // populateItems returns item ids, which are only used for the analytics event.
                    val ids = binding?.resultList?.populateItems(it)
                    reportSearchResult(key, ids, it.size)
                } else {
                    binding?.loadingView?.showEmpty()
                }
            }
        }
    }

    private fun reportSearchResult(key: String, ids: List<String>?, size: Int) {
        // For example, ids ["a","b"] are sent as their JSON text. A null result or a thrown
        // exception sends "void" instead.
        val topElements = runCatching {
            GsonUtils.toJson(ids) ?: "void"
        }.getOrDefault("void")
        SearchScrEvent()
            .setKeyWords(key)
            .setSearchResCnt(size.toString())
            .setSearchResTopList(topElements)
            .send()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareAnimEvent(event: ImageBounds) {
        // The event may arrive after the view is destroyed, so it is dropped when there is no
        // binding.
        if (isDetachedOrGone() || binding == null) {
            return
        }
        runCatching {
            // The layout transition is removed so layout animations do not run during the
            // thumbnail animation, and it is restored 800 ms later.
            binding?.root?.layoutTransition = null
            binding?.root?.showThumbAnim(searchViewModel, event.imageId)
            binding?.root?.postSafely(800) {
                binding?.root?.layoutTransition = LayoutTransition()
            }
        }
    }

    companion object {
        fun openSearch(context: Context?, from: String) {
            // Navigation happens only when the context is an Activity, but the click event is sent
            // in every case, even for a null context.
            if (context != null) {
                (context as? android.app.Activity)?.navigate(SearchFragment())
            }
            SearchBtnClickEvent().setBtnName("enter_search_page_btn")
                .setKeyWords("void").setSource(from).send()
        }

        // Значение по ключу search_pic
        private val searchPicKey: Lazy<String> = lazy {
            // A null value becomes an empty string, which matches neither "b" nor "c". Being lazy,
            // the value is read once, so later changes to it are never seen.
            ABTestManager2.getString("search_pic") ?: ""
        }

        // Включён ли вариант B или C
        private val abEnabled: Lazy<Boolean> = lazy {
            // True when either lazily cached flag is set, so the same value is returned for the
            // rest of the process.
            isVariantBFlag() || isVariantCFlag()
        }

        // Флаг варианта B
        private val variantBEnabled: Lazy<Boolean> = lazy {
            isVariantB()
        }

        // Флаг варианта C
        private val variantCEnabled: Lazy<Boolean> = lazy {
            isVariantC()
        }

        // Текущее значение по ключу search_pic
        fun getSearchVariant(): String {
            return searchPicKey.value
        }

        // Проверяет, включён ли вариант B или C
        fun isAbEnabled(): Boolean {
            return abEnabled.value
        }

        // Проверяет, является ли текущий вариант B
        fun isVariantBFlag(): Boolean {
            return variantBEnabled.value
        }

        // Проверяет, является ли текущий вариант C
        fun isVariantCFlag(): Boolean {
            return variantCEnabled.value
        }

        private fun isVariantB(): Boolean = getSearchVariant() == "b"

        private fun isVariantC(): Boolean = getSearchVariant() == "c"
    }
}
