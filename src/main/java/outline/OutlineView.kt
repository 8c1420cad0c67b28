package outline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.ViewTag
import com.cyvinex.paintcolor.vector.entity.VectorData
import com.cyvinex.paintcolor.view.BaseDrawView

/** The line art of a vector picture, drawn from its recorded picture in origin units. */
class OutlineView(context: Context, sWidth: Float, sHeight: Float) : BaseDrawView(context, sWidth, sHeight, ViewTag.LINE) {
    override fun onDraw(canvas: Canvas, matrix: Matrix, colorData: ColorData?) {
        val picture = (colorData as? VectorData)?.picture ?: return
        canvas.save()
        canvas.concat(matrix)
        canvas.drawPicture(picture)
        canvas.restore()
    }
}
