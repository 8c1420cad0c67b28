/*
 * Builds the coloring screen's render settings and starts the paint view with them. initSource
 * runs buildPaintConfig on the IO dispatcher. Back in the fragment's lifecycle scope, it wraps the
 * image id, its color directory and its colored numbers into ParamsData, then passes everything to
 * PaintColorView.initView with this helper as the panel callback. buildPaintConfig draws on
 * preferences, memory state and A/B groups, and fills a RenderStyle whose offsets, depth and sizes
 * come from the SizeHelper companion. The same offset math runs again whenever the view reports an
 * orientation change. Load results return through onError, which deletes the image's file and
 * shows an error toast, and onSuccess, which forwards the panel colors to the success lambda.
 */
package app.beltavo

import app.abtest.ABTestManager2
import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.lifecycleScope
import app.animation2.PanelMenuLayout
import app.selbevia.SelbeViaIncentiveEffect
import app.extensions.createCubicInterpolator
import app.extensions.getStatusBarHeight
import app.guide.StarterGuide
import app.lifecycle.BaseFragment
import app.lifecycle.RootApplication
import app.orientation.OrientationManager
import app.paint.model.AnimationParams
import app.paint.model.BitmapPattern
import app.paint.model.ColorConfig
import app.paint.model.ColorSize
import app.paint.model.RenderMode
import app.paint.model.RenderStyle
import app.paint3.PaintConfig
import happy.paint.number.color.draw.puzzle.R
import app.toast.ColorToast
import com.cyvinex.paintcolor.config.BlockFillAnimationStyle
import com.cyvinex.paintcolor.config.ColorMode
import com.cyvinex.paintcolor.config.HintAnimationStyle
import com.cyvinex.paintcolor.config.LineMode
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ColorOfPanel
import com.cyvinex.paintcolor.entity.ParamsData
import com.cyvinex.paintcolor.view.PaintColorView
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.color.color_panel.ColorPanelController
import com.minovex.bussiness.color.color_panel.PanelOrientation
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.setting.ShadowSettingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import paint.color.ColorPainterFactory
import paint.color.HotRegionSizer
import paint.color.RevealAnimator
import paint.color.ScaleTaskQueue
import paint.operator.ColorPanelCallback
import paint.operator.PaintListener
import purchase.PurchaseHelper
import settings.SettingsPrefs

/**
 * 绘画内容初始化辅助类
 */
class BeltaVoInitHelper(
    private val fragment: BaseFragment<*, *>,
    private val imgDetailEntity: ImgDetailEntity,
    private val colorByNumListener: PaintListener,
    private val success: (List<ColorOfPanel>) -> Unit
) : ColorPanelCallback {

    private fun useRippleFill(): Boolean {
        return SettingsPrefs.isRippleEnabled()
    }


    /**
     * 创建绘画配置
     */
    private fun buildPaintConfig(): ColorConfig {
        // AUTO paint mode with outlines off is the base that everything below adjusts. If the
        // fragment is already detached, this bare config is returned as is, with no style set.
        val config = ColorConfig(PaintMode.AUTO)
        config.outlined = false

        //低内存预处理
        if (HomeActivity.isLowMemory && !imgDetailEntity.isColoredPic()) {
            // On low-memory devices, images that are not yet colored are processed at a capped
            // 1024x1024 cell size; colored images keep the default.
            config.cellSize = ColorSize(1024, 1024)
        }

        if (!fragment.isDetachedOrGone()) {
            val scale = fragment.resources.displayMetrics.density
            // 12 dp converted to pixels, so density 3 gives 36.
            config.colorIndex = (12 * scale).toInt()
            config.hintAnimation = HintAnimationStyle.ANIMATION_ALPHA

            // 波纹填充开关
            config.blockFillStyle = if (useRippleFill()) BlockFillAnimationStyle.ANIMATION_RIPPLE else BlockFillAnimationStyle.NONE
            // The pattern is set only when a shadow bitmap loads; otherwise the config keeps its
            // default pattern.
            ShadowSettingDialog.ShadowSettingHelper.loadShadowBitmap(fragment.resources)
                ?.let {
                    config.pattern = BitmapPattern(it, RenderMode.FULL_FILL)
                }

            config.colorMode = ColorMode.NORMAL
            // Colored lines need both the region feature and the image's hiddenLine flag, and a
            // null hiddenLine counts as false.
            if (ColorSourceLoadHelper.isRegionEnabled()) {
                if (imgDetailEntity.hiddenLine == true) {
                    config.lineMode = LineMode.LINE_COLORED
                }
            }

            // Number labels are switched on only for low-memory devices.
            config.labelsVisible = HomeActivity.isLowMemory

            config.enabled = SelbeViaIncentiveEffect.isStuckEffectEnabled()
            // 新手引导或低内存下不要结束动画
            if (!HomeActivity.isLowMemory && !StarterGuide.isGuideStarted) {
                config.hintAnimationEnd = HintAnimationStyle.ANIMATION_ALPHA
            }

            config.hintSize = ColorSize(1024, 1024)
            // Auto play is turned off when long-press color selection is disabled; otherwise the
            // config default stays.
            if (!SettingsPrefs.isLongPressSelectedColor()) {
                config.autoPlay = false
            }

            // 绘画界面配置
            val style = RenderStyle()
            style.shaking = true
            style.fontSize = 20f
            style.scaleFactor = 0.8f
            config.loop = false
            ThemeColors.getDialogTint()?.let {
                style.tintColor = it
            }

            val group = ABTestManager2.getString("color_zoom")
            // Group a gets flashing, a scale task queue and pulse; group b gets flashing and the
            // queue without pulse; any other value, including a missing group, gets pulse only.
            when (group) {
                "a" -> {
                    style.flashing = true
                    style.overlay = ScaleTaskQueue()
                    style.pulse = true
                }

                "b" -> {
                    style.flashing = true
                    style.overlay = ScaleTaskQueue()
                }

                else -> {
                    style.pulse = true
                }
            }
            // The long-press duration is taken directly from the longpress_time A/B value.
            style.duration = ABTestManager2.getLong("longpress_time")
            // Idle animation runs 600 ms on a cubic curve; the 300 ms exit animation has no
            // interpolator.
            style.idleParams = AnimationParams(600, createCubicInterpolator(0.7f, 0f, 0.8f, 0.2f))
            style.exitParams = AnimationParams(300, null)
            fragment.context?.let {
                fragment.isDetachedOrGone()
            }
            val styleContext = fragment.context
            // Detached state is checked again because the offsets read resources from this
            // context.
            if (!fragment.isDetachedOrGone() && styleContext != null) {
                applyUiStyle(style, styleContext)
            }

            config.style = style
        }

        return config
    }

    /**
     * Writes four layout values from SizeHelper into the style and does nothing once the fragment
     * is detached. offsetX and alpha both receive the same screen-type size: s48, s80 or s16.
     */
    private fun applyUiStyle(uiConfig: RenderStyle, activity: Context) {
        if (fragment.isDetachedOrGone()) {
            return
        }
        SizeHelper.apply {
            uiConfig.offsetY = getStatusBarOffset(activity).toFloat()
            uiConfig.depth = getBottomOffset(activity)
            uiConfig.alpha = getCellSize(activity)
            uiConfig.offsetX = getScaledSize(activity)
        }
    }

    /**
     * 初始化
     * @param paintView 绘画View
     */
    fun initSource(paintView: PaintColorView) {
        // The config is built off the main thread, and the view is then set up in the fragment's
        // lifecycle scope, so this work is dropped if that lifecycle ends first.
        fragment.lifecycleScope.launch {
            val config = withContext(Dispatchers.IO) {
                buildPaintConfig()
            }
            // getColorDirCreated must return a directory here; a null result throws and ends this
            // coroutine.
            val data = ParamsData(
                imgDetailEntity.id,
                ColorFlowFiles.getColorDirCreated(imgDetailEntity.id)!!,
                imgDetailEntity.coloredNumbers
            )
            val paintConfig = PaintConfig.Builder()
                .apply {
                    setViewsCreator(ColorPainterFactory())
                    setRegionFillAnimation(RevealAnimator())
                    // Only the tap_area group a uses the hot-region sizer; other groups keep the
                    // builder's default calculator.
                    if (ABTestManager2.getString("tap_area") == "a") {
                        setRegionCalculator(HotRegionSizer())
                    }
                }
                .build()
            paintView.initView(
                fragment,
                config,
                data,
                paintConfig,
                this@BeltaVoInitHelper,
                colorByNumListener
            )
            // On each orientation change the new config's style gets fresh offsets, because they
            // depend on landscape state and panel layout. Nothing happens until App.utils is
            // initialized.
            paintView.orientationChangeListener = listener@{ newConfig ->
                if (!App.utils.isInitialized) {
                    return@listener
                }
                applyUiStyle(newConfig.style, paintView.context!!)
            }
        }
    }

    /**
     * 上色失败
     */
    override fun onError(e: Exception) {
        // Removes the file for this image id, shows the load error toast, then calls the
        // fragment's onFragmentCreated.
        ColorSourceLoadHelper.deleteErrorFile(imgDetailEntity.id)

        ColorToast.getInstance().show(App.utils.appContext.getString(R.string.load_error))
        fragment.onFragmentCreated()
    }

    override fun onSuccess(mColorPanel: List<ColorOfPanel>) {
        success(mColorPanel)
    }

    /**
     * Shared pixel layout math for the paint view. Every size is read from dimension resources and
     * depends on screen type, orientation, panel layout and ad purchase state.
     */
    companion object SizeHelper {
        private var margin = 12

        var marginValue: Int
            get() = BeltaVoInitHelper.margin
            set(value) {
                BeltaVoInitHelper.margin = value
            }

        /**
         * Small and large screens get s48 and s80; any other type gets s16, where
         * getSmallLargeSize gives 0 instead.
         */
        private fun Context.getSizeForScreen(): Int = when (App.utils.screenType) {
            "small" -> resources.getDimensionPixelSize(R.dimen.s48)
            "large" -> resources.getDimensionPixelSize(R.dimen.s80)
            else -> resources.getDimensionPixelSize(R.dimen.s16)
        }

        private fun Context.getSmallLargeSize() = when (App.utils.screenType) {
            "small" -> resources.getDimensionPixelSize(R.dimen.s48)
            "large" -> resources.getDimensionPixelSize(R.dimen.s80)
            else -> 0
        }

        /**
         * 顶部偏移量：额外间距 + 两倍工具栏边距
         */
        fun getTopOffset(context: Context): Int {
            // Without ad removal, s90 on large screens or s60 otherwise leaves room at the top,
            // plus twice the s6 toolbar margin (for example s60 + 2 × s6). With ads removed, s8 is
            // used, and with a compact panel s8 is returned on its own.
            val marginToolBar =
                context.resources.getDimensionPixelSize(R.dimen.s6)
            val hasRemoveAd = PurchaseHelper.getInstance().hasRemoveAd()
            val extraTop = if (hasRemoveAd) {
                if (ColorPanelController.isCompactPanel()) {
                    return context.resources.getDimensionPixelSize(R.dimen.s8)
                } else {
                    context.resources.getDimensionPixelSize(R.dimen.s8)
                }
            } else {
                if (DisplayUtil.isLargeScreen()) {
                    context.resources.getDimensionPixelSize(R.dimen.s90)
                } else {
                    context.resources.getDimensionPixelSize(R.dimen.s60)
                }
            }
            return extraTop + marginToolBar * 2
        }

        /** The room under the banner container (its bottom margin): the last part of getBottomOffset. */
        fun getBottomHeight(context: Context): Int {
            // Landscape picks s20 or s32 on large screens and s12 or s20 on others, the smaller
            // value for a compact panel. Portrait uses the screen-type size: s48, s80 or 0.
            return if (OrientationManager.isLandscape()) {
                    val compact = ColorPanelController.isCompactPanel()
                    if (App.utils.screenType == "large") {
                        if (compact) {
                            context.resources.getDimensionPixelSize(R.dimen.s20)
                        } else {
                            context.resources.getDimensionPixelSize(R.dimen.s32)
                        }
                    } else {
                        if (compact) {
                            context.resources.getDimensionPixelSize(R.dimen.s12)
                        } else {
                            context.resources.getDimensionPixelSize(R.dimen.s20)
                        }
                    }
                } else {
                    context.getSmallLargeSize()
                }
        }

        /**
         * Adds the top offset, the panel's space scaled by getDensityScale, and the bottom height.
         * Side panels add no space, a bottom panel adds the menu's bottom size, and default or
         * unknown adds s60. For example, top 100, scale 0.96, bottom panel 200 and bottom height 0
         * give 100 + 192 = 292.
         */
        fun getBottomOffset(context: Context): Float {
            val smallLargerOffset = getBottomHeight(context)
            val top =
                (getTopOffset(context).toFloat() + getDensityScale(context.resources) * when (ColorPanelController.currentOrientation) {
                    PanelOrientation.LEFT -> 0f
                    PanelOrientation.RIGHT -> 0f
                    PanelOrientation.BOTTOM -> PanelMenuLayout.getBottomSize().toFloat()
                    PanelOrientation.DEFAULT -> context.resources.getDimensionPixelSize(R.dimen.s60).toFloat()
                    PanelOrientation.UNKNOWN -> context.resources.getDimensionPixelSize(R.dimen.s60).toFloat()
                })

            return top + smallLargerOffset
        }

        /**
         * Takes the longest screen side divided by 375, or 1.8 times that side divided by 1024 on
         * large screens, then divides by density. For 1080 px at density 3: 1080 / 375 / 3 = 0.96.
         * For 2048 px at density 2 on a large screen: 1.8 × 2048 / 1024 / 2 = 1.8.
         */
        fun getDensityScale(resources: Resources): Float {
            val dp = resources.displayMetrics.density

            val scale = if (DisplayUtil.isLargeScreen()) {
                1.8f * DisplayUtil.getMaxScreenSize() / 1024f / dp
            } else {
                DisplayUtil.getMaxScreenSize() / 375f / dp
            }
            return scale
        }

        fun getScaledSize(context: Context): Float {
            return context.getSizeForScreen().toFloat()
        }

        /**
         * Returns the same value as getScaledSize.
         */
        fun getCellSize(context: Context): Float {
            return context.getSizeForScreen().toFloat()

        }

        /**
         * 根据屏幕尺寸与方向计算状态栏相关偏移量
         */
        fun getStatusBarOffset(context: Context): Int {
            // In landscape, a non-compact panel adds s8 on small screens and s12 on large ones,
            // and a compact panel adds nothing. Portrait uses s48, s80 or 0 by screen type.
            var sizeOffset = 0
            if (OrientationManager.isLandscape()) {
                if (!ColorPanelController.isCompactPanel()) {
                    sizeOffset = when (App.utils.screenType) {
                        "small" -> {
                            context.resources.getDimensionPixelSize(R.dimen.s8)
                        }

                        "large" -> {
                            context.resources.getDimensionPixelSize(R.dimen.s12)
                        }

                        else -> {
                            0
                        }
                    }
                }
            } else {
                sizeOffset = context.getSmallLargeSize()
            }
            // Landscape also adds s48 with the layout variant or s64 without it, plus s4 and the
            // current activity's status bar height (0 when there is no activity); portrait adds
            // nothing more. So a large landscape screen with a non-compact panel and no variant
            // gets s12 + s64 + s4 + the status bar height.
            return sizeOffset + if (OrientationManager.isLandscape()) {
                (if (BeltaVoLayoutHelper.hasLayoutVariant()) {
                    context.resources.getDimensionPixelSize(R.dimen.s48)
                } else {
                    context.resources.getDimensionPixelSize(R.dimen.s64)
                }) + context.resources.getDimensionPixelSize(R.dimen.s4) + (RootApplication.currentActivity()?.getStatusBarHeight()
                    ?: 0)
            } else {
                0
            }
        }
    }

}
