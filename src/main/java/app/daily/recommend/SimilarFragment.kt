/*
 * Shows a list of similar pictures taken from the shared SimilarViewModel instance for the host
 * activity, not from the fragment's own view model. Once the layout is ready, the item click
 * callback is wired and the current recommendations are loaded into the list. A tap stores the
 * thumbnail's geometry in the activity-wide HomeViewModel before the image is opened. An
 * ImageIdHolder event on the main thread removes any preview dialogs and then this fragment from
 * the navigator. Tearing down the view clears the callback and releases the list.
 */
package app.daily.recommend

import android.animation.LayoutTransition
import android.content.Context
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.BaseFragment
import app.beltavo.ButtonEvent
import app.beltavo.ColorPageHelper
import com.minovex.bussiness.HomeViewModel
import com.minovex.bussiness.common.dialog.preview.PreviewDialog
import com.minovex.bussiness.library.entity.ImgEntityList
import app.binding.SimilarBaseBinding
import app.model.ImageIdHolder
import app.extensions.setPaddingXY
import app.extensions.send
import app.event.RecommendShowEvent
import app.http.Resource
import app.navigation.getNavigator
import app.navigation.navigate
import app.orientation.OrientationManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import happy.paint.number.color.draw.puzzle.R
import app.util2.intToPx

class SimilarFragment : BaseFragment<SimilarBaseBinding, SimilarViewModel>() {
    companion object {
        fun launch(context: Context?) {
            (context as? android.app.Activity)?.let {
                it.navigate(SimilarFragment())
            }
        }

        /** Reports that the similar pictures of [imageId] were offered: their count, the first ids and their source. */
        fun trackShow(imageId: String?, sourceType: String, size: Int, picIds: List<String?>) {
            // The count comes from size and not from picIds, so the two can differ. An empty id
            // list gives an empty string.
            RecommendShowEvent().setPicId(imageId).setRecommendPicCnt(size.toString())
                .setRecommendPicTopList(picIds.joinToString(",")).setRecommendSourceType(sourceType).send()
        }
    }

    /**
     * Scoped to the activity, so the geometry written in openPreview is visible to screens outside
     * this fragment.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_similar
    }

    override fun onResource(resource: Resource) {

    }

    override fun onLargeScreen() {
        super.onLargeScreen()
        binding?.apply {
            // Large screens pad the list by intToPx(74), small screens by intToPx(42).
            similarList.setPaddingXY(intToPx(74))
        }
    }

    override fun onSmallScreen() {
        super.onSmallScreen()
        binding?.apply {
            similarList.setPaddingXY(intToPx(42))
        }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        binding?.apply {
            // The transition animates the visibility change that bindSimilarList makes right after
            // this.
            rootLayout.layoutTransition = LayoutTransition()
            titleBar.setBackClickListener {
                onBackClicked()
            }
            similarList.clickCallback = { data, location, thumbSize, category, index ->
                openPreview(data, location, thumbSize, category, index)
            }
        }
        bindSimilarList()
    }

    override fun createViewModel(): SimilarViewModel {
        return ViewModelProvider(this)[SimilarViewModel::class.java]
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onColorLoadStart(event: ImageIdHolder) {
        // Events can arrive after the view is gone, and in that case nothing is removed.
        if (isDetachedOrGone() || binding == null) {
            return
        }
        // Preview dialogs are removed before this fragment itself.
        getNavigator()?.removeFragmentsOfType(PreviewDialog::class.java)
        getNavigator()?.removeFragmentsOfType(SimilarFragment::class.java)
    }

    override fun onDestroyView() {
        // runCatching keeps a failing release from skipping super.onDestroyView. Clearing the
        // callback first drops the list's reference to this fragment.
        runCatching {
            binding?.similarList?.clickCallback = null
            binding?.similarList?.release()
        }
        super.onDestroyView()
    }

    private fun onBackClicked() {
        ButtonEvent.NAV_BTN.track()
        activity?.onBackPressed()
    }

    private fun openPreview(
        data: ImgEntityList,
        location: FloatArray,
        thumbSize: IntArray,
        category: String,
        index: Int
    ) {
        // Without an activity, nothing is stored and nothing is opened.
        val ac = activity ?: return
        // Expects thumbSize to have at least two entries and location at least two. location[0]
        // goes to panY and location[1] to panX, and a third entry, when present, sets zoom.
        homeViewModel.imageIndex = thumbSize[0]
        homeViewModel.progressCount = thumbSize[1]
        homeViewModel.panY = location[0]
        homeViewModel.panX = location[1]
        homeViewModel.selectedIndex = OrientationManager.currentOrientation
        if (location.size >= 3) {
            homeViewModel.zoom = location[2]
        }
        ColorPageHelper.instance.openImage(
            ac, data.imgEntity, "recommend_scr_show",
            category = category,
            musicUrl = data.imgEntity?.resource?.bgMusic,
            thumb = data.imgEntity?.resource?.showThumbnail,
            progress = data.imgEntity?.resource?.progress,
            showPos = index,
            fromPage = "recommend_scr_show"
        )
    }

    private fun bindSimilarList() {
        // Reads the current state once, and no observer is added here. With no instance or no
        // value, the list keeps its previous visibility and content.
        val vm = SimilarViewModel.getInstance(activity) ?: return
        val list = vm.similarState.value ?: return
        binding?.similarList?.visibility = View.VISIBLE
        binding?.similarList?.loadRecommendations(list)
    }

}
