/*
 * Shows one story's pictures: launch packs the id, source and optional gradient colors into the
 * arguments, and onLayoutReady wires the views and starts the load. Each load result passes
 * through show, which fills the list and stores it in detail. That stored detail is what the share
 * button, the picture clicks and the picture-change events all read, so none of them act before a
 * load has succeeded. onResume and the change events ask the view model to refresh only once
 * something is shown.
 */
package aldatix.detail

import android.content.Context
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.aldatix.AldaTixHelper
import app.aldatix.view.AldaTixShareHelper
import app.beltavo.ButtonEvent
import app.beltavo.ColorPageHelper
import app.binding.AldaTixBinding
import app.image3.ShareHelper
import app.lifecycle.BaseFragment
import app.navigation.navigate
import app.res.LayoutRes
import com.minovex.bussiness.aldatix.bean.AldaTixDetail
import com.minovex.bussiness.common.event.ColorImgChangeEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Detail screen of one story (AldaTix) entry: its header, the pictures of the story and its footer.
 * Opened from the Library tab, the story card and the story guide dialog.
 */
class AldaTixDetailFragment : BaseFragment<AldaTixBinding, AldaTixDetailViewModel>() {
    companion object {
        private const val KEY_ID = "id"
        private const val KEY_FROM = "from"
        /**
         * Stored as a nullable string array and read back with getStringArray in onLayoutReady.
         */
        private const val KEY_COLORS = "colors"

        /** A null context or id opens nothing. */
        fun launch(context: Context?, id: String?, from: String, gradientColors: Array<String?>? = null) {
            // An empty id is also rejected, so contentId is non-empty for any fragment opened
            // here.
            if (context == null || id.isNullOrEmpty()) return
            context.navigate(AldaTixDetailFragment().apply {
                arguments = bundleOf(KEY_ID to id, KEY_FROM to from, KEY_COLORS to gradientColors)
            })
        }
    }

    private var detail: AldaTixDetail? = null

    private val contentId: String get() = arguments?.getString(KEY_ID).orEmpty()

    override fun usesEventBus(): Boolean = true

    override fun getLayoutId(): Int = LayoutRes.fragment_zen_life_detail

    override fun createViewModel(): AldaTixDetailViewModel =
        ViewModelProvider(this)[AldaTixDetailViewModel::class.java]

    override fun onLayoutReady() {
        super.onLayoutReady()
        val b = binding ?: return
        val colors = arguments?.getStringArray(KEY_COLORS)
        // Only the first two colors are used; any extra entries are ignored, and fewer than two
        // keeps the default background.
        if (colors != null && colors.size >= 2) {
            b.navBackground.background = AldaTixHelper.createGradientDrawable(colors[0], colors[1])
        }
        b.leftIcon.setOnClickListener {
            ButtonEvent.NAV_BTN.track()
            activity?.onBackPressed()
        }
        // backButton is the top bar's Share (btnShare): the story's picture goes to the share sheet.
        b.backButton.setOnClickListener {
            // Nothing happens until a load has stored a detail.
            val shown = detail ?: return@setOnClickListener
            val helper = AldaTixShareHelper(activity).apply { bind(shown, b.zenList.mAdapter, 0) }
            helper.getShareBitmap { file ->
                activity?.let { ShareHelper.sharer.share(it, file, "image/*", false) }
                // The helper is released only inside the callback, after the file has been handed
                // to the share sheet.
                helper.release()
            }
        }
        b.zenList.clickCallback = { data, _, _, _, index ->
            (activity as? FragmentActivity)?.let {
                // The tapped index becomes showPos, so the viewer opens at that picture.
                ColorPageHelper.instance.openImage(
                    it, data.imgEntity, "aldatix_scr", showPos = index, activityData = detail?.content,
                    fromPage = arguments?.getString(KEY_FROM)
                )
            }
        }
        // Runs on every onLayoutReady, so a recreated view loads again.
        load()
    }

    private fun load() {
        val b = binding ?: return
        b.loadStatus.showLoading()
        lifecycleScope.launch {
            // The flow may emit several times, and each value goes through show; the collection is
            // tied to the fragment's lifecycle.
            viewModel?.loadData(contentId)?.collect { show(it) }
        }
    }

    private fun show(data: AldaTixDetail?) {
        val b = binding ?: return
        b.loadStatus.hideStates()
        // A failed or empty load shows the empty state; a later refresh keeps the shown list.
        if (data == null || data.paintList.isNullOrEmpty()) {
            // The empty state appears only if nothing was shown before, so a bad refresh keeps the
            // current list on screen.
            b.emptyContainer.isVisible = detail == null
            return
        }
        // This is the only place detail is set, so it always holds a non-empty picture list.
        detail = data
        b.emptyContainer.isVisible = false
        b.titleText.text = data.content?.title
        b.zenList.showDetail(data)
    }

    /** A picture of this story changed: its progress and the header/footer totals are read again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onColorImgChange(event: ColorImgChangeEvent) {
        val current = detail ?: return
        // Only pictures of this story count; a null content or id list also ends the handler,
        // because the check compares against true.
        if (current.content?.paintIdList?.contains(event.id) != true) return
        lifecycleScope.launch {
            viewModel?.refreshUi(current)?.collect {
                // Only the boundary rows (header and footer) are rebound, not the whole list.
                if (it != null) binding?.zenList?.refreshBoundaryItems()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Skipped before the first successful load, when there is nothing shown to update.
        if (detail != null) viewModel?.updateLocalData(contentId)
    }

    override fun onDestroyView() {
        // Any error while clearing the list is swallowed, so super.onDestroyView always runs.
        runCatching {
            // Drops the lambda that captures this fragment, so the list does not hold onto it
            // after the view is gone.
            binding?.zenList?.clickCallback = null
            binding?.zenList?.release()
        }
        super.onDestroyView()
    }
}
