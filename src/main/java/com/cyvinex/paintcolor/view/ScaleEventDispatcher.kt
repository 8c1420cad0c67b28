/*
 * Keeps one optional scale callback and one optional scale-ratio callback, which subclasses
 * trigger from their gesture handling through the notify methods.
 */
package com.cyvinex.paintcolor.view

abstract class ScaleEventDispatcher {

    private var scaleRatioListener:((ratio:Float, x: Float,y: Float)->Unit)? = null

    private var scaleListener:((scale:Float, x: Float,y: Float)->Unit)? = null

  fun notifyScaleRatio(scale1:Float,scale2:Float,x: Float,y: Float){
      // Ratio of the new scale to the old; if scale1 is 0, float division gives Infinity or NaN.
      scaleRatioListener?.invoke(scale2/scale1,x,y)
  }

    fun notifyScale(scale:Float,x: Float,y: Float){
        scaleListener?.invoke(scale,x,y)
    }
    /**
     * Replaces any earlier listener; passing null removes it.
     */
    fun setScaleRatioListener(listener: ((ratio:Float,x: Float,y: Float)->Unit)?){
        scaleRatioListener = listener
    }

    fun setScaleListener(listener: ((scale:Float,x: Float,y: Float)->Unit)?){
        scaleListener = listener
    }
    abstract fun onScaleGesture(scale1:Float,scale2:Float,x: Float,y: Float)
    abstract fun onScaleEnd( )
}
