/*
 * Builds a filled star as a Compose ImageVector the first time Icons.Filled.FilledStar is read,
 * and stores it in a private top-level variable so later reads return that same instance. The
 * outline is one closed path of ten vertices in a 24 by 24 viewport, filled solid black with no
 * stroke.
 */
package icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.Dp

val Icons.Filled.FilledStar: ImageVector
    get() {
        // After the first build this is non-null, so the path is built only once.
        if (_star != null) return _star!!
        // The 24 dp size matches the 24 by 24 viewport, so one path unit draws as one dp.
        val builder = ImageVector.Builder("Filled.Star", Dp(24f), Dp(24f), 24f, 24f)
        val fillType = DefaultFillType
        val fill = SolidColor(Color.Black)
        val strokeLineCap = StrokeCap.Butt
        val strokeLineJoin = StrokeJoin.Bevel
        val pathBuilder = PathBuilder()
        pathBuilder.moveTo(12f, 17.27f)
        pathBuilder.lineTo(18.18f, 21f)
        // Relative steps start from the previous point: from (18.18, 21) this one lands at (16.54,
        // 13.97).
        pathBuilder.lineToRelative(-1.64f, -7.03f)
        pathBuilder.lineTo(22f, 9.24f)
        pathBuilder.lineToRelative(-7.19f, -0.61f)
        pathBuilder.lineTo(12f, 2f)
        pathBuilder.lineTo(9.19f, 8.63f)
        pathBuilder.lineTo(2f, 9.24f)
        pathBuilder.lineToRelative(5.46f, 4.73f)
        pathBuilder.lineTo(5.82f, 21f)
        pathBuilder.close()
        // path data, fill type, name, fill, fill alpha, stroke, stroke alpha,
        // stroke width, line cap, line join, miter limit
        _star = builder.addPath(
            pathBuilder.nodes,
            fillType,
            "",
            fill,
            1f,
            null,
            1f,
            1f,
            strokeLineCap,
            strokeLineJoin,
            1f
        ).build()
        return _star!!
    }

private var _star: ImageVector? = null
