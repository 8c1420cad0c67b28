/*
 * A draw layer tagged as the hint layer, with an empty onDraw, so it draws nothing unless a
 * subclass overrides it. It holds a lazily built paint that tiles the color data's shadow bitmap.
 * That tiling happens only when hints are enabled and the shadow config uses repeat mode. On
 * matching devices it also switches to a software layer when it is constructed.
 */
package com.cyvinex.paintcolor.view

import android.content.Context
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.os.Build
import app.paint.model.RenderMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.ViewTag
import java.util.Locale

//提示绘制层
open class HintLayerView(
    context: Context, sWidth: Float, sHeight: Float
) : BaseDrawView(context, sWidth, sHeight, ViewTag.HINT) {
    /**
     * Built on first access, so it captures mColorData and isHintDisabled as they are at that
     * moment; later changes do not rebuild the shader, and without one the paint draws plain.
     */
    open val mHintPaint by lazy {
        Paint().apply {
            isFilterBitmap = false
            isAntiAlias = true
            val shadowBitmapConfig = mColorData?.shadowConfig
            if (!PaintCanvasView.isHintDisabled && shadowBitmapConfig != null && shadowBitmapConfig.renderMode == RenderMode.REPEAT)
                shader = BitmapShader(
                    shadowBitmapConfig.bitmap,
                    Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT
                )
        }
    }

    init {
        // 华为麒麟9系列芯片上改用软件渲染
        if (isHuaweiKirin9()) {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }
    }

    /**
     * 检测是否为华为麒麟9系列芯片（硬件标识包含kirin9）
     */
    private fun isHuaweiKirin9(): Boolean {
        // Null build fields become empty strings, so the checks fail instead of throwing;
        // Locale.ROOT keeps the lowercasing the same for every device language.
        val hardware = Build.HARDWARE?.lowercase(Locale.ROOT) ?: ""
        val manufacturer = Build.MANUFACTURER?.lowercase(Locale.ROOT) ?: ""
        // 检测品牌是否为华为
        if (!manufacturer.startsWith("huawei")) return false
        // 检测芯片标识是否包含kirin9
        return hardware.contains("kirin9")
    }

    /**
     * Left empty on purpose here; subclasses provide the drawing.
     */
    override fun onDraw(canvas: Canvas, matrix: Matrix, colorData: ColorData?) {}
}
