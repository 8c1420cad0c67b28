package texture

import android.graphics.SurfaceTexture
import android.view.TextureView

/** A SurfaceTextureListener whose size-change and frame-update callbacks do nothing unless overridden. */
interface TextureListener : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
