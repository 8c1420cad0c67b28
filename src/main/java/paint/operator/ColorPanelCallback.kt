/*
 * Receives either the loaded list of panel colors or the exception that stopped loading.
 */
package paint.operator

import com.cyvinex.paintcolor.entity.ColorOfPanel

interface ColorPanelCallback {
    fun onSuccess(mColorPanel: List<ColorOfPanel>)
    fun onError(e: Exception)
}
