/*
 * Base for full-width achievement banners drawn as an overlay near the top of the window, with
 * insets chosen by device class and orientation. The companion loads a stage's medal through
 * Glide. Once the load is ready it builds either AchFloatDialog or AchievementFloatDialog on the
 * UI thread and shows it, passing on a dismiss callback so callers can chain popups. Each shown
 * banner registers with EventBus and closes without its dismiss callback when an EnterBeltaVoEvent
 * arrives; dismiss unregisters it. Touches on the card go to the popup, and all others reset the
 * card's scale and pass through to the activity.
 */
package achievement4

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.abtest.ABTestManager2
import app.achievement.floating.AchFloatDialog
import app.achievement2.AchManager
import app.achievement3.AchievementStage
import app.beltavo.ButtonEvent
import appcontext.AppContextHolder
import app.extensions.isTopFragmentOfKindA
import app.lifecycle.RootApplication
import app.lifecycle.ViewHelper
import app.model.EnterBeltaVoEvent
import app.orientation.OrientationManager
import app.popup.BaseOverlayPopup
import app.storage.AssetReader
import database.JsonUtils
import app.util2.toPx
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.achievement.entity.AchData
import com.minovex.bussiness.achievement.entity.AchStage
import com.minovex.bussiness.achievement.entity.AchSubDetailEntity
import com.minovex.bussiness.achievement.popup.AchievementCardRoot
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 成就相關弹窗的基礎類別
 * 横向铺满并攔截触摸事件
 */
abstract class BaseAchPopup(activity: FragmentActivity) : BaseOverlayPopup(
    activity = activity
) {
    /**
     * The tag is read once, when the companion is first initialized, so later changes to the test
     * value are not seen.
     */
    companion object BaseAchPopupCompanion {
        // AB 测试标签
        val tag: String = ABTestManager2.getString("ach_dlg") ?: ""

        /**
         * 显示调试弹窗
         */
        fun showDebugPopup(activity: FragmentActivity) {
            // Builds a fixed sample entity so AchievementFloatDialog can be shown without real
            // achievement data.
            val entity = AchSubDetailEntity(
                id = null,
                rewards = null,
                medal = "https://cdn.example/badge/v2/Meet_Good_Time/01.png",
                name = "test example",
                description = "description description description ",
                weekAchId = null,
            )
            AchievementFloatDialog(activity, entity).showBanner()
        }

        fun showDebugV3(activity: FragmentActivity) {
            // runBlocking holds the calling thread until the asset is read and parsed, and the
            // dialog is shown from inside the block.
            runBlocking {
                val fileContent = AssetReader.readAsset(AppContextHolder.appContext, "test/stage.json")
                val data = JsonUtils.fromJson(fileContent, AchData::class.java)
                // The first item takes its module type and parent from the data, and its first
                // stage takes the item as parent; a missing item or stage list throws at !!, and a
                // stage of another type fails the cast.
                data.items!![0].moduleType = data.type
                val module = data.items!![0]
                module.parent = data
                val stage = module.compatStages!![0] as AchStage
                stage.parent = module

                AchFloatDialog(activity, stage).showBanner()
            }
        }

        fun shouldShowDebug() = tag == "a" || tag == "b" || AchManager.isExperimentGroup()
        // AB 变体 a/b 或实验组开关为真

        /**
         * 加载图片库图片
         */
        fun loadBadgeImage(
            activity: FragmentActivity,
            entity: AchievementStage?,
            onDismiss: ((AchievementStage) -> Unit)?
        ) {

            // A null entity or a dead activity returns before any load, so onDismiss is never
            // called and a caller's chain stops here.
            if (entity == null) return
            if (activity.isDestroyed || activity.isFinishing) return

            val path = entity.compatMedal ?: ""
            // submit loads into a 500 by 500 target away from the main thread; the listener only
            // decides whether a banner appears, and the drawable is not handed to it. Both
            // callbacks return false, leaving Glide's normal target handling in place.
            Glide.with(activity)
                .load(path)
                .override(500)
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // On a load failure nothing is shown, and onDismiss is invoked so that a
                        // caller chaining popups can go on.
                        activity.runOnUiThread {
                            onDismiss?.invoke(entity)
                        }
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A submitted load calls back on Glide's own thread when the image was not in
                        // memory: the popup's views are built on the main thread.
                        activity.runOnUiThread {
                        // When the current top activity reports isTopFragmentOfKindA, no banner is
                        // built and onDismiss is not called.
                        val currentActivity = RootApplication.getCurrentActivity()
                        val fragmentActivity = currentActivity as? FragmentActivity
                        if (fragmentActivity != null) {
                            val topUpperOfBanner = fragmentActivity.isTopFragmentOfKindA()
                            if (topUpperOfBanner) {
                                return@runOnUiThread
                            }
                        }
                        // The experiment group gets AchFloatDialog and everyone else gets
                        // AchievementFloatDialog; both are BaseAchPopup subclasses.
                        val popup: BaseAchPopup = if (AchManager.isExperimentGroup()) {
                            AchFloatDialog(activity, entity)
                        } else {
                            AchievementFloatDialog(activity, entity)
                        }
                        onDismiss?.let { dismiss ->
                            // 将关闭回调转交展示方，用于继续下一个弹窗
                            popup.setOnDismissListener {
                                dismiss.invoke(entity)
                            }
                        }
                        popup.showBanner()
                        }
                        return false
                    }
                })
                .priority(Priority.HIGH)
                .submit(500, 500)
        }
    }

    /**
     * Subtracted from both the horizontal and the vertical offsets computed below.
     */
    private val margin = 10.toPx()

    override fun bindContent() {
        super.bindContent()
        // A scroll on the card removes the popup at once and then runs the exit animation.
        getCardRoot()?.scrollDismissListener = {
            this@BaseAchPopup.dismissNow()
            animateOut()
        }

        // A touch on a view inside popupRoot goes to the popup; any other touch resets the card's
        // scale and is handed to the activity so the screen behind stays usable. The result
        // reports whether the touch was handled.
        setTouchInterceptor { _, event ->
            if (ViewHelper.findTouchedView(popupRoot, event) != null) {
                return@setTouchInterceptor popupRoot?.dispatchTouchEvent(event) ?: false
            }
            // 触摸到非内容区域时恢复卡片缩放
            (popupRoot as? AchievementCardRoot)?.restoreScale()

            activity?.dispatchTouchEvent(event) ?: false
        }
    }

    protected fun getMargin(): Int = margin

    override fun getPopupWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    open fun showBanner() {
        // The appear event is tracked on every call, even when the activity is gone or the popup
        // is invalid and nothing is shown.
        ButtonEvent.ACH_BANNER_APPEAR.track()
        // 成就横幅出现埋点
        if (activity != null && !isInvalid()) {
            showAtLocation(activity!!.window.decorView, Gravity.TOP or Gravity.START, 0, 0)
            // The check keeps repeated showBanner calls from registering the same popup with
            // EventBus twice.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        }
    }

    override fun dismiss() {
        EventBus.getDefault().unregister(this)
        super.dismiss()
    }

    override fun isDismissOnOutsideTouch() = true

    override fun isOverlayMode(): Boolean = true

    override fun getAutoDismissDelay() = 5_000L

    /**
     * Delivered on the main thread; the dismiss listener is cleared first, so a caller chaining
     * popups through onDismiss does not continue after this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnterBeltaVo(event: EnterBeltaVoEvent) {
        if (isInvalid()) return
        setOnDismissListener(null)
        dismiss()
    }

    override fun computeXOffset(): Int {
        return when {
            // The offset starts from a fixed width per device class minus margin; other devices
            // get 0, which is returned unchanged in either orientation.
            App.utils.isSmallDevice() -> 144.toPx() - margin
            App.utils.isLargeDevice() -> 212.toPx() - margin
            else -> 0
        }.let { x ->
            if (x == 0) return@let 0

            // In landscape, with x 400, a screen width of 2400 and a max screen size of 1600, the
            // result is (2400 - (1600 - 800)) / 2 = 800.
            if (OrientationManager.isLandscape()) {
                (DisplayUtil.getScreenWidth() - (DisplayUtil.getMaxScreenSize() - x * 2)) / 2
            } else {
                x
            }
        }
    }

    override fun computeRightOffset(): Int {
        // Left and right insets use the same value.
        return computeXOffset()
    }

    override fun computeYOffset(): Int {
        // Non-phone devices sit lower, at 64 rather than 36 toPx() below the status bar, less
        // margin; if 36.toPx() is 108, the status bar 72 and margin 30, the result is 150.
        val y = if (App.utils.isNotPhone()) {
            64.toPx() + statusBarHeight()
        } else {
            36.toPx() + statusBarHeight()
        }
        return y - margin
    }

    override fun getPopupHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    //// =============================================
    // 抽象方法
    // =============================================

    /**
     * 获取 Popup 內容 View
     */
    abstract fun getCardRoot(): AchievementCardRoot?
}
