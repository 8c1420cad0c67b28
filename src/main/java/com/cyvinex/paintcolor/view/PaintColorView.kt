/*
 * Hosts the paint-by-number canvas and forwards gestures, transforms and UI commands to a
 * PaintOperator that owns the color data. initView builds that operator and loads the paint data
 * on the IO dispatcher, then installs the child views and the listener, and reports the result
 * through ColorPanelCallback. Before initView, or after release, the controller is null, so every
 * command does nothing and each getter returns its fallback. The zoom helpers ask the operator for
 * a region, may mark it as the tip, and animate to its center.
 */
package com.cyvinex.paintcolor.view

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import app.paint.model.AnimationParams
import app.paint.model.ColorConfig
import app.paint3.PaintConfig

import com.cyvinex.paintcolor.config.HintSelectType
import com.cyvinex.paintcolor.config.LineMode
import com.cyvinex.paintcolor.config.TransformAction
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.ParamsData
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.svg.entity.Center

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import paint.operator.ColorPanelCallback
import paint.operator.PaintListener
import paint.operator.PaintOperator

import state.OutlineState

class PaintColorView(context: Context, attrs: AttributeSet?) :PaintCanvasView(context, attrs) {
    /**
     * Set at the end of initView without waiting for loading to finish, so calls made in the
     * meantime reach an operator whose colorData is not yet assigned.
     */
    private var controller: PaintOperator? =null

    override fun canvasTransform(action: TransformAction, userTrigger: Boolean) {
        super.canvasTransform(action, userTrigger)
        // The listener hears about the transform only when canvas info is available, and only
        // user-driven transforms clear the remembered tip region, so programmatic zooms keep it.
        getCanvasInfo()?.let { controller?.listener?.onTransform(action, it) }
        if(userTrigger) controller?.resetLastTipRegion()
    }


    override fun onDown(x: Float, y: Float): Boolean? {
        return controller?.touchDown(x,y)
    }

    override fun onFling(sx: Int, sy: Int, x: Int, y: Int) {
        controller?.onClickArea(sx,sy,x,y)
    }

    override fun onScroll(x: Int, y: Int) {
        controller?.onTouchDown(x,y)
    }

    override fun onLongPress(x: Int, y: Int) {
        controller?.onLongPress(x,y)
    }

    override fun onSingleTap(x: Float, y: Float) {
        controller?.onTouchMove(x,y)
    }

    fun onPause() {
        controller?.listener?.onRedo()
    }

    fun onResume() {
        controller?.listener?.onUndo()
    }

    /**
     * Falls back to -1 when there is no operator or no color data.
     */
    val selectHintNum: Int get() = controller?.colorData?.mSelectedNum ?: -1

    val coloredRegions : ArrayList<Int>?
        get() {
            return controller?.colorData?.coloredRegions
        }

    /**
     * select for the next not fill region
     */
    val selectMaxNotFillBlock: RegionInfo? get() = controller?.getSelectMaxNotFillBlock()

    val progress : Float get() =  controller?.getFillProgress() ?: 0f

    fun showHint(num: Int?,
                 selectType: HintSelectType) {
        controller?.hintColorNum(num, selectType)
    }

    /** Drops the canvas's picked number, as a deselect on the panel does. */
    fun clearSelection() = showHint(null, HintSelectType.USER_SELECT)

    /**
     * initialize the view
     */
    fun initView(
        lifecycleOwner: LifecycleOwner,
        config: ColorConfig,
        params: ParamsData,
        delegateGroup: PaintConfig?,
        initListener: ColorPanelCallback,
        colorByNumListener: PaintListener
    ){
        val provider = PaintOperator.create2(context,lifecycleOwner,config,params,delegateGroup)
        lifecycleOwner.lifecycleScope.launch {
            try {
                // Touch stays disabled while loading and is enabled again only on success, so
                // after an error the view remains disabled.
                isEnabled = false
                // The paint data is built off the main thread, and its shadowConfig is filled from
                // config.pattern before it is returned.
                val data =  withContext(Dispatchers.IO){
                    provider.run {
                        paint(params,config,paintMode).also {
                            it.shadowConfig = config.pattern
                        }
                    }
                }
                OutlineState.setOutlined(config.outlined)
                // colorData is assigned before the panel provider and the child views are set up,
                // since createViews and addChildren work from the same data.
                provider.colorData = data
                provider.setPanelViewProvider { findChildByTag(it) }
                applyConfig(config)
                addChildren(provider.createViews(context,data,config),
                    config.style,data)
                // A null color panel is reported as an empty list.
                initListener.onSuccess(data.colorPanel.orEmpty())
                isEnabled = true
                // The listener is attached last, so colorByNumListener is never set if any earlier
                // step fails.
                provider.listener = colorByNumListener
            }catch (e : Exception){
                initListener.onError(e)
            }
        }
        controller = provider
    }


    /**
     * all regions completed
     */
    val isCompleted: Boolean? get() = controller?.getFillProgress()?.let { it >= 1f }


    /**
     * zoom into the next not fill region
     */
    fun zoomToSelectedRegion(complete: ((state:Boolean, position:Int, total:Int) -> Unit)?):Boolean{
        val selectNode = controller?.getNextNotFillRegion()
        // Bails out only when the tip check returns false; without an operator the check yields
        // null, so the method still returns true.
        if(controller?.checkTipEnable(selectNode) == false) return false
        selectNode?.let { node ->
            controller?.tipRegion(node)
            // The animation needs the node's center, and complete receives the animation's state
            // together with the node's n and b values.
            node.c?.let {
                animateToPos(it.x.toFloat(), it.y.toFloat(), node, PaintCanvasView.focusScale,
                    AnimationParams(), false) {
                    complete?.invoke(it,node.n,node.b)
                }
            }
        }
        return true
    }

    /**
     * Zoom and center the current focus region
     */
    fun zoomToMaxNotFillBlock(scale: Float,
                              animationParams: AnimationParams?,
                              complete: ((state:Boolean, position:Int, total:Int) -> Unit)?):Boolean{
        val regionInfo = selectMaxNotFillBlock
        // Returns false only when tips are disabled and the scale is already current, so a new
        // scale still animates to a disabled region.
        if(controller?.checkTipEnable(regionInfo) == false && scale == mCurrentScale) return false
        regionInfo?.let {
            // The region is marked as the tip only at the focus zoom level.
            if(scale == PaintCanvasView.focusScale) controller?.tipRegion(it)
            it.c?.let { center ->
                animateToPos(center.x.toFloat(), center.y.toFloat(),
                    it, scale, animationParams ?: AnimationParams(), false) {
                    complete?.invoke(it,regionInfo.n,regionInfo.b)
                }
            }

        }
        // True whenever a region exists, even if it has no center and nothing was animated.
        return regionInfo != null
    }

    /**
     * screenshots Bitmap
     */
    suspend fun captureBitmap(): Bitmap?{
        return controller?.createLineThumb()
    }

    /**
     * position of the current number's first unfilled block
     */
    val currentNumFirstBlockPos : PointF? get() {
        val node = selectMaxNotFillBlock
         node?.c?.let { it ->
            val points = floatArrayOf(it.x.toFloat(), it.y.toFloat())
            // The array is reused as the result, so the mapping writes the edit-view position of
            // the region center back into it.
            mapToEdit(points)
            return PointF(points[0],points[1])
        }
        return null
    }

    fun release(releaseData: Boolean) {
        // Views are cleared before the operator releases its data, and dropping the operator turns
        // every later call into a no-op until initView runs again.
        clearAll()
        controller?.releaseData(releaseData)
        controller = null
    }

    val colorData get() = controller?.colorData

    fun refresh(refreshBlocks: Boolean = true,
                simpleMode: Boolean = false,
                animationInterceptor: ((View) -> AnimatorSet)? = null) {
        controller?.playHintAnimation(animationInterceptor,refreshBlocks,simpleMode)
    }

    fun clearColors(){
        controller?.stopRippleAnimation()
    }

    fun undo() {
        controller?.resetBlockAnimation()
    }

    suspend fun exportBitmap(
        file: File,
        encrypt: Boolean,
        lineMode: LineMode
    ): Bitmap? {
        return controller?.updateLocalThumb(file,encrypt,lineMode)
    }

    /**
     * Set to true to enable the undo function
     */
    fun setRevocable(revocable: Boolean) {
        controller?.setRevocable(revocable)
    }

    fun animateRegion(regionNum: Int, color: Int, animatorFun: ((View) -> AnimatorSet)?){
        controller?.blockColorAnimation(regionNum,color,animatorFun)
    }

    fun isCurrentRegionValid():Boolean{
        val info = controller?.getNextNotFillRegion()
        // With no operator this reports the region as valid.
        return controller?.checkTipEnable(info) ?: true
    }

    fun fillRemainingRegions(remainCount: Int = 0,complete: (() -> Unit)? = null){
        // A missing callback is replaced by an empty lambda because the operator takes a non-null
        // one.
        controller?.notifyRemainCount(remainCount, complete ?: {})
    }

    fun fillNumberRegions( numCount: Int,complete: (() -> Unit)?){
        controller?.notifyNumCount(numCount, complete ?: {})
    }

}
