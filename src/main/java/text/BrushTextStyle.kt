package text

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import graphics.ShaderBrush
import geometry.Size

/**
 * Until a size is set, draw-state updates leave the paint's shader as it was.
 */
internal class BrushTextStyle(private val shaderBrush: ShaderBrush) : CharacterStyle(), UpdateAppearance {
  private var sizeProvider: Size? = null

  fun setSizeProvider(size: Size?) {
    sizeProvider = size
  }

  // The shader can only be built once a size has been provided.
  override fun updateDrawState(textPaint: TextPaint?) {
    sizeProvider?.let {
      // A new shader is built on every draw-state update from the size's packed value.
      textPaint?.shader = shaderBrush.createShader(it.packedValue)
    }
  }
}
