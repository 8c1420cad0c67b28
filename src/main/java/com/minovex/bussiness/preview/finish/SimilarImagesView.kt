package com.minovex.bussiness.preview.finish

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.abtest.ABTestManager2
import app.daily.recommend.SimilarContentState
import app.daily.recommend.SimilarViewModel
import app.log.Log
import com.minovex.bussiness.library.entity.ImgEntityList
import com.minovex.bussiness.similar.view.SimilarRecyclerView

/**
 * The finish page's list of pictures similar to the one just finished. Results are kept per
 * picture until clearCache, so a rotation or a second show does not load again.
 */
class SimilarImagesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val list = SimilarRecyclerView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private var observer: Observer<SimilarContentState?>? = null
    private var onShown: (() -> Unit)? = null
    private var onClose: (() -> Unit)? = null

    var showing = false
        private set

    /** [onItemClick] opens a picture of the list. */
    fun init(onItemClick: ((ImgEntityList, FloatArray, IntArray, String, Int) -> Unit)? = null) {
        list.clickCallback = onItemClick
        visibility = View.GONE
    }

    /**
     * Loads the pictures similar to [paintId] and shows them; [onShown] runs once they are on
     * screen, [onClose] when the list is dismissed with [close].
     */
    fun show(paintId: String?, onShown: () -> Unit, onClose: () -> Unit) {
        if (paintId == null || !Companion.isEnabled()) return
        showing = true
        this.onShown = onShown
        this.onClose = onClose
        cache[paintId]?.let { bind(it); return }
        val activity = context as? FragmentActivity ?: return
        val model = SimilarViewModel.getInstance(activity) ?: return
        // Another picture's state may still be held: it is cleared, so it is not shown for this
        // picture and the load below fetches anew; the null this leaves is not logged.
        val stale = model.similarState.value?.also { model.cancelLoad() }
        val obs = Observer<SimilarContentState?> { state ->
            if (stale != null && state == null) return@Observer
            if (state != null) {
                cache[paintId] = state
                if (showing) bind(state)
            } else {
                logEvent(paintId, "3")
            }
        }
        observer?.let { model.similarState.removeObserver(it) }
        observer = obs
        model.similarState.observe(activity, obs)
        model.loadData(resources, paintId, false)
    }

    private fun bind(state: SimilarContentState) {
        if (list.loadRecommendations(state).isEmpty()) return
        visibility = View.VISIBLE
        onShown?.invoke()
        onShown = null
    }

    fun hide() {
        showing = false
        visibility = View.GONE
    }

    /** Dismisses the list as the user's choice, and tells the page. */
    fun close() {
        hide()
        onClose?.invoke()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val activity = context as? FragmentActivity
        observer?.let { o -> SimilarViewModel.getInstance(activity)?.similarState?.removeObserver(o) }
        observer = null
    }

    companion object {
        private val cache = HashMap<String, SimilarContentState>()

        /** The A/B value naming where similar pictures come from; empty turns the feature off. */
        private val source by lazy { ABTestManager2.getStringOrEmpty("similar_source") }

        fun getSimilarSource(): String = source

        fun isEnabled(): Boolean = source.isNotEmpty()

        fun isFeatureEnabled(): Boolean = isEnabled()

        /** Logs that no similar pictures came for [paintId]; [reason] is the caller's code for why. */
        fun logEvent(paintId: String?, reason: String) {
            Log.info("SimilarImagesView", "no similar pictures", paintId, reason)
        }

        fun clearCache() {
            cache.clear()
        }
    }
}
