package app.preview

import androidx.lifecycle.LifecycleCoroutineScope
import app.beltavo.ColorCoreAnalyzer
import app.database.AppDatabaseHolder
import app.event.BtnClick
import app.extensions.send
import app.log.Log
import app.util2.LoggingExceptionHandler
import app.util2.pick
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.minovex.App
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.common.db.ImageEventEntity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import skin.SkinManager

/**
 * Shared like/unlike logic: like icon animation, DB update and event reporting.
 */
object PicLikeHelper {

    // ---------- internal: lottie animation ----------

    private fun createLikeAnimation(userDark: Boolean): LottieDrawable {
        // The light asset is used only on a light skin when the caller did not ask for dark. A
        // dark skin always gets the dark asset.
        val useLightLottie = SkinManager.getInstance().isLightSkin && !userDark
        val path = if (useLightLottie) {
            "like/lottie_like_light.json"
        } else {
            "like/lottie_like_dark.json"
        }
        // If the composition fails to load, value is null and the drawable is returned without a
        // composition.
        val lottieComp = LottieCompositionFactory.fromAssetSync(App.utils.context, path).value
        return LottieDrawable().apply {
            lottieComp?.let { setComposition(it) }
        }
    }

    /**
     * A null id or source is reported as "void", so the event always carries both fields.
     */
    private fun sendLikeEvent(isLike: Boolean, imgId: String?, source: String?) {
        BtnClick()
            .setBtnName(isLike.pick("like_btn", "cancel_like_btn"))
            .setPicId(imgId ?: "void")
            .setSource(source ?: "void")
            .send()
    }

    private fun sendLikeEventWithImage(
        isLike: Boolean,
        imgId: String,
        source: String?,
        imageEvent: ImageEventEntity?
    ) {
        ColorCoreAnalyzer.reportPicLike(
            imgId,
            imageEvent,
            source ?: "void",
            isLike
        )
    }

    /**
     * Bind like icon static frame.
     *
     * @param imgDetail entity with liked state
     * @param userDark  whether user prefers dark-style lottie
     */
    fun bindLikeIcon(
        commonNavIcon: androidx.appcompat.widget.AppCompatImageView?,
        imgDetail: ImgDetailEntity?,
        userDark: Boolean = false
    ) {
        // Either null makes this a no-op and leaves the icon untouched.
        commonNavIcon ?: return
        imgDetail ?: return

        val liked = imgDetail.liked
        stopLikeAnimation(commonNavIcon)
        createLikeAnimation(userDark).apply {
            // Liked uses 0.5f and unliked uses 1f, the same values animateLikeIcon ends on for
            // each state.
            progress = if (liked) 0.5f else 1f
            pauseAnimation()
            commonNavIcon.setImageDrawable(this)
        }
    }

    /**
     * Play like/unlike animation on icon.
     *
     * @param liked   whether currently liked
     * @param userDark whether user prefers dark-style lottie (skin-independent)
     */
    fun animateLikeIcon(
        commonNavIcon: androidx.appcompat.widget.AppCompatImageView,
        liked: Boolean,
        userDark: Boolean
    ) {
        stopLikeAnimation(commonNavIcon)

        val animDrawable = createLikeAnimation(userDark)

        // liked = true plays 0 → 0.5 and liked = false plays 0.5 → 1, so the two halves together
        // form one full cycle.
        val startFrame = if (liked) 0.0f else 0.5f
        val endFrame = if (liked) 0.5f else 1.0f
        animDrawable.progress = startFrame
        animDrawable.setMinAndMaxProgress(startFrame, endFrame)
        animDrawable.start()
        commonNavIcon.setImageDrawable(animDrawable)
    }

    /**
     * Stop all animations on icon.
     *
     * @param commonNavIcon The ImageView to stop animation on
     */
    fun stopLikeAnimation(commonNavIcon: androidx.appcompat.widget.AppCompatImageView) {
        // Any failure while stopping is swallowed, so callers can always go on to replace the
        // drawable.
        runCatching {
            val drawable = commonNavIcon.drawable
            if (drawable is LottieDrawable) {
                drawable.stop()
            }
        }
    }

    // ---------- like/unlike state update ----------

    /**
     * DB write + event reporting (including ImageEventEntity for finish page).
     *
     * @param lifecycleScope       coroutine scope for DB operations
     * @param imgDetail            entity with current liked state; updated after the DB write
     * @param imageEvent           ImageEventEntity for event reporting (finish page only), may be null
     * @param eventSource          event source
     * @param eventImgSource       image source for finish page update path
     * @param updateUI             callback invoked after DB write with new liked state (bool). Called from Main thread.
     */
    fun updateLikeState(
        lifecycleScope: LifecycleCoroutineScope?,
        imgDetail: ImgDetailEntity?,
        imageEvent: ImageEventEntity?,
        eventSource: String?,
        eventImgSource: String?,
        updateUI: ((Boolean) -> Unit)?
    ) {
        // Without a scope or an entity, nothing is written, reported or called back.
        if (lifecycleScope == null || imgDetail == null) return
        
        // Compute new state; do not modify imgDetail.liked until DB write succeeds
        val newLikeState = !imgDetail.liked

        // The block runs on Main, so updateUI and the event reporting happen on the main thread.
        // Only the insert moves to IO.
        lifecycleScope.launch(
            LoggingExceptionHandler(CoroutineExceptionHandler) + Dispatchers.Main + LikeExceptionHandler()
        ) {
            // If the insert throws, the coroutine ends here: imgDetail.liked keeps its old value,
            // updateUI is not called and no event is sent.
            withContext(Dispatchers.IO) {
                // DB first
                AppDatabaseHolder
                    .instance
                    .database
                    .getFriendDao()
                    .insertAndGetId(imgDetail.copy(liked = newLikeState))
            }

            // DB write succeeded; update entity state
            imgDetail.liked = newLikeState
            // The value passed here already equals imgDetail.liked.
            updateUI?.invoke(newLikeState)

            // Event reporting (always)
            sendLikeEvent(newLikeState, imgDetail.id, eventSource)

            // Extra ImageEventEntity reporting (finish page only)
            if (eventSource == "pic_finish_scr") {
                // This path reports eventImgSource as the source, not eventSource.
                sendLikeEventWithImage(newLikeState, imgDetail.id, eventImgSource, imageEvent)
            }
        }
    }

    /**
     * Because it is added last in the launch context, it replaces any earlier element under the
     * CoroutineExceptionHandler key.
     */
    private class LikeExceptionHandler :
        AbstractCoroutineContextElement(kotlinx.coroutines.CoroutineExceptionHandler),
        kotlinx.coroutines.CoroutineExceptionHandler {
        override fun handleException(context: kotlin.coroutines.CoroutineContext, exception: Throwable) {
            // Do not change UI, log only
            Log.error("PicLikeHelper:", "点赞/取消点赞发生异常")
            // The liked state and UI are left as they were before the tap.
            exception.printStackTrace()
        }
    }
}
