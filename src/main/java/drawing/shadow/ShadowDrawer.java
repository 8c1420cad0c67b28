/*
 * Paints soft shadow pieces: drawCorner fills a pie slice with a radial gradient, and drawEdge
 * fills a rectangle with a vertical linear gradient, both fading through three alpha levels of one
 * color. Each applies the caller's Matrix between save and restore, and each changes the RectF
 * passed in. The color and position arrays are static, so every instance shares them and rewrites
 * them on each call.
 */
package drawing.shadow;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public class ShadowDrawer {
    private static final int[] radialColors = new int[4];
    private static final float[] radialPositions = {0.0f, 0.0f, 0.5f, 1.0f};
    private static final int[] linearColors = new int[3];
    private static final float[] linearPositions = {0.0f, 0.5f, 1.0f};
    private final Path arcPath = new Path();
    private final Paint clipPaint = new Paint();
    private final Paint linearPaint;
    private final Paint radialPaint;
    private final Paint shadowPaint = new Paint();
    private int darkColor;
    private int lightColor;
    private int midColor;

    public ShadowDrawer() {
        this(-16777216);
    }

    public void drawCorner(Canvas canvas, Matrix matrix, RectF rectF, int size, float startAngle, float sweepAngle) {
        // A negative sweep reverses the colors and skips the inset and the clip
        boolean negative = sweepAngle < 0.0f;
        Path arcPath;
        if (negative) {
            radialColors[0] = 0;
            radialColors[1] = this.lightColor;
            radialColors[2] = this.midColor;
            radialColors[3] = this.darkColor;
            arcPath = null;
        } else {
            arcPath = this.arcPath;
            arcPath.rewind();
            arcPath.moveTo(rectF.centerX(), rectF.centerY());
            arcPath.arcTo(rectF, startAngle, sweepAngle);
            arcPath.close();
            // Grows the rect outward by size on every side, so the gradient ring lies outside the
            // slice built just above.
            float offset = -size;
            rectF.inset(offset, offset);
            radialColors[0] = 0;
            radialColors[1] = this.darkColor;
            radialColors[2] = this.midColor;
            radialColors[3] = this.lightColor;
        }
        float radius = rectF.width() / 2.0f;
        if (radius <= 0.0f) {
            return;
        }
        // Example: a rect 20 wide with size 5 has become 30 wide, so radius is 15 and innerRatio
        // is 1 - 5/15 ≈ 0.667; the positions become 0, 0.667, 0.833 and 1, so dark starts at the
        // original arc and fades to light at the outer edge.
        float innerRatio = 1.0f - ((float) size / radius);
        radialPositions[1] = innerRatio;
        radialPositions[2] = ((1.0f - innerRatio) / 2.0f) + innerRatio;
        RadialGradient shader = new RadialGradient(rectF.centerX(), rectF.centerY(), radius, radialColors, radialPositions, Shader.TileMode.CLAMP);
        this.radialPaint.setShader(shader);
        canvas.save();
        canvas.concat(matrix);
        // Scales y by height/width, turning the circular gradient into an oval; restore undoes
        // this, the matrix and the clip.
        canvas.scale(1.0f, rectF.height() / rectF.width());
        if (!negative) {
            // Clips out the original slice so that only the outer ring is shaded.
            canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
            canvas.drawPath(arcPath, this.clipPaint);
        }
        canvas.drawArc(rectF, startAngle, sweepAngle, true, this.radialPaint);
        canvas.restore();
    }

    public void drawEdge(Canvas canvas, Matrix matrix, RectF rectF, int size) {
        // Moves the top up by size and leaves the bottom in place: top 10, bottom 20 and size 4
        // give 6 to 20.
        rectF.bottom += size;
        rectF.offset(0.0f, -size);
        linearColors[0] = this.lightColor;
        linearColors[1] = this.midColor;
        linearColors[2] = this.darkColor;
        float top = rectF.top;
        float left = rectF.left;
        // Using left for both x ends makes the gradient run straight down, from light at the top
        // to dark at the bottom.
        float right = rectF.left;
        float bottom = rectF.bottom;
        linearPaint.setShader(new LinearGradient(left, top, right, bottom, linearColors, linearPositions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rectF, this.linearPaint);
        canvas.restore();
    }

    public Paint getShadowPaint() {
        return this.shadowPaint;
    }

    public void setShadowColor(int color) {
        // Keeps the color's RGB and sets alpha 68, 20 and 0 for the dark, middle and fully
        // transparent stops; shadowPaint gets the dark one.
        this.darkColor = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 68);
        this.midColor = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 20);
        this.lightColor = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 0);
        this.shadowPaint.setColor(this.darkColor);
    }

    public ShadowDrawer(int color) {
        // Runs before radialPaint is built; it only touches shadowPaint, whose field initializer
        // has already run.
        setShadowColor(color);
        this.clipPaint.setColor(0);
        this.radialPaint = new Paint(4);
        this.radialPaint.setStyle(Paint.Style.FILL);
        this.linearPaint = new Paint(this.radialPaint);
    }
}
