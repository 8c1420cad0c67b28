/*
 * Wraps a SurfaceTexture in a Surface, and paints a Surface opaque black through a short-lived EGL
 * setup. clearSurface builds display, config, context and window surface, clears and swaps once,
 * then tears everything down in reverse order; any exception is swallowed.
 */
package app.music

import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.opengl.GLES20
import android.view.Surface

class SurfaceUtils {
    companion object {
        fun createSurface(surfaceTexture: SurfaceTexture): Surface {
            val surface = Surface(surfaceTexture)
            return surface
        }

        fun clearSurface(surface: Surface) {
            try {
                val eglDisplay: EGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
                val version = IntArray(2)
                // The major version goes to index 0 and the minor to index 1 of the same array.
                EGL14.eglInitialize(eglDisplay, version, 0, version, 1)

                val attribList = intArrayOf(
                    EGL14.EGL_RED_SIZE, 8,
                    EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, 4,
                    EGL14.EGL_NONE, 0,
                    EGL14.EGL_NONE
                )
                val configs = arrayOfNulls<EGLConfig>(1)
                val num = IntArray(1)
                // Asks for one config with 8 bits per channel; the first match serves both context
                // and surface.
                EGL14.eglChooseConfig(eglDisplay, attribList, 0, configs, 0, 1, num, 0)
                val config = configs[0]

                val eglContext: EGLContext = EGL14.eglCreateContext(
                    eglDisplay, config, EGL14.EGL_NO_CONTEXT,
                    intArrayOf(0x3098, 2, EGL14.EGL_NONE), 0
                )

                val eglSurface: EGLSurface = EGL14.eglCreateWindowSurface(
                    eglDisplay, config, surface,
                    intArrayOf(EGL14.EGL_NONE), 0
                )

                // GL calls go to the current context, so binding must come before the clear.
                EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)

                GLES20.glClearColor(0f, 0f, 0f, 1f)
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
                // Swapping presents the cleared frame to the Surface's consumer.
                EGL14.eglSwapBuffers(eglDisplay, eglSurface)

                EGL14.eglDestroySurface(eglDisplay, eglSurface)
                // Unbinding before destroying lets the context be released at once, since EGL
                // defers destroying a context that is still current.
                EGL14.eglMakeCurrent(
                    eglDisplay,
                    EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT
                )
                EGL14.eglDestroyContext(eglDisplay, eglContext)
                // Releases the display connection opened by eglInitialize above.
                EGL14.eglTerminate(eglDisplay)
            } catch (e: Exception) {
            }
        }
    }
}
