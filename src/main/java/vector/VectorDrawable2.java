/*
 * Holds a parsed vector image and renders it onto a Canvas. drawGroup walks the tree under
 * rootGroup depth-first, composing each group's transform with its parent's. drawPath maps each
 * element's path into canvas coordinates itself rather than transforming the canvas. Clip paths
 * narrow the canvas clip for the rest of their group, while ordinary paths are optionally trimmed,
 * then filled and stroked. The scratch path, trimPath, renderMatrix and the two lazily created
 * paints are instance fields reused by every element and every draw call.
 */
package vector;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;


import org.xmlpull.v1.XmlPullParser;

public class VectorDrawable2 {
    /**
     * Scratch copy of the current group matrix. It maps paths and also serves as the gradient
     * shaders' local matrix.
     */
    private final Matrix renderMatrix = new Matrix();
    int width = 0;
    int height = 0;
    int viewportWidth = 0;
    int viewportHeight = 0;
    int alpha = 255;
    String name = null;
    Boolean mirrorFlag = null;

    final androidx.collection.ArrayMap<String, Object> cache = new androidx.collection.ArrayMap<>();

    VectorGroup rootGroup = new VectorGroup();

    /**
     * Scratch path that receives each element's transformed geometry; it is reset before every
     * use.
     */
    private Path path = new Path();
    private final Path trimPath = new Path();
    private PathMeasure pathMeasure;
    Paint fillPaint, strokePaint;

    /**
     * Scales the colour's own alpha rather than replacing it and leaves the RGB bits untouched.
     * For example, 0x80FF0000 with alpha 0.5 gives 128 * 0.5 = 64, so the result is 0x40FF0000.
     */
    static int applyAlpha(int color, float alpha) {
        int alphaBytes = Color.alpha(color);
        color &= 0x00FFFFFF;
        color |= ((int) (alphaBytes * alpha)) << 24;
        return color;
    }

    /**
     * Accepts an integer with an optional dp or px suffix, and the unit is discarded. For example,
     * 24dp gives 24, while a fractional value such as 24.5dp throws NumberFormatException.
     */
    private int parseDimension(String val) {
        if (val.endsWith("dp")) {
            return Integer.parseInt(val.split("dp")[0]);
        } else if (val.endsWith("px")) {
            return Integer.parseInt(val.split("px")[0]);
        }
        return Integer.parseInt(val);
    }

    private static float cross(float v1x, float v1y, float v2x, float v2y) {
        return v1x * v2y - v1y * v2x;
    }

    // scale is how much effect the matrix applies on any unit vector for x/y axis
    // essentially the scaling factor, normalized to abs value
    // negative scaling (flipping) is handled with the cross product
    private float getScale(Matrix mat) {
        float[] unitVectors = new float[] {
                0, 1,   // x
                1, 0    // y
        };

        // mapVectors applies scale, rotation and skew but not translation, so a pure shift leaves
        // the result at 1.
        mat.mapVectors(unitVectors);
        // compute length of transformed vectors
        float lxx = (float) Math.hypot(unitVectors[0], unitVectors[1]);
        float lyy = (float) Math.hypot(unitVectors[2], unitVectors[3]);
        // cross is a combination of the cross of each vector and the sine of their angle between
        float cross = cross(unitVectors[0], unitVectors[1], unitVectors[2], unitVectors[3]);
        float len = Math.max(lxx, lyy);

        // Dividing the absolute cross product by the longer vector gives the shorter length times
        // the sine of their angle. For example, the identity gives lengths 1 and cross -1, so the
        // result is 1, and a uniform scale of 2 gives 4 / 2 = 2. A matrix that collapses both
        // vectors gives 0.
        if (len > 0) {
            return Math.abs(cross) / len;
        }
        return 0f;
    }

    private void drawGroup(VectorGroup group, Matrix rootMatrix, Canvas canvas, ColorFilter filter) {
        // current transformation matrix consists of parent * group
        group.currentMatrix.set(rootMatrix);
        // preConcat applies the group's own transform to points first and then the parent's. For
        // example, a group translate of 10 inside a parent scale of 2 moves points by 20.
        group.currentMatrix.preConcat(group.pivotMatrix);

        // save/restore confine clip-path children to this group. A clip therefore affects only the
        // elements drawn after it in this group and its subgroups.
        canvas.save();
        for (int i = 0; i < group.children.size(); i++) {
            VectorElement elt = group.children.get(i);
            if (elt instanceof VectorGroup) {
                drawGroup((VectorGroup) elt, group.currentMatrix, canvas, filter);
            } else if (elt instanceof VectorPath || elt instanceof ClipPath) {
                drawPath(group, elt, canvas, filter);
            }
        }
        canvas.restore();
    }

    private void drawPath(VectorGroup vGroup, VectorElement vElt, Canvas canvas, ColorFilter filter) {
        if (vElt != null && vElt.path != null) {
            // elt.path should be path corresponding to vGroup.currentMatrix
            Matrix mat = vGroup.currentMatrix;
            // compute appropriate scaling, prior to matrix being updated
            renderMatrix.set(mat);
            float scale = getScale(mat);
            // A matrix that collapses everything to a line or a point draws nothing, and clip
            // paths are not applied either.
            if (scale == 0f) {
                return;
            }
            path.reset();

            // handle clip path
            if (vElt.isClipPath()) {
                // Only the scratch path's fill type is set, so the element's own path stays as
                // built.
                path.setFillType(vElt.fillType == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                // apply transformation to path
                path.addPath(vElt.path, renderMatrix);
                // Intersects with the current clip, which stays in effect until the enclosing
                // drawGroup restores the canvas.
                canvas.clipPath(path);
                return;
            }

            // handle vector path
            VectorPath vPath = (VectorPath) vElt;

            // handle full path trimPath, (0, 1, 0)
            Path srcPath = vElt.path;
            if (vPath.trimPathStart != 0.0f || vPath.trimPathEnd != 1.0f) {
                // trimmed start/end = start/end + offset, with wraparound
                float start = (vPath.trimPathStart + vPath.trimPathOffset) % 1.0f;
                float end = (vPath.trimPathEnd + vPath.trimPathOffset) % 1.0f;

                // create path measure if not already made
                if (pathMeasure == null) {
                    pathMeasure = new PathMeasure();
                }
                // measure the path length
                pathMeasure.setPath(vElt.path, false);
                // getLength and getSegment work on the first contour the measure holds, so
                // trimming measures and cuts that contour.
                float len = pathMeasure.getLength();

                // determine information about the path based on offsets/target
                start = start * len;
                end = end * len;
                // re-use the separate trim path so the element's own path stays intact
                trimPath.reset();
                // trimPathPath set to the sub-segment
                if (start > end) {
                    // When the offset wraps the end below the start, two pieces are joined. For
                    // example, start 0.25, end 0.75 and offset 0.5 give 0.75 and 1.25 % 1 = 0.25.
                    // With length 100 that draws 75..100, then 0..25.
                    pathMeasure.getSegment(start, len, trimPath, true);
                    pathMeasure.getSegment(0, end, trimPath, true);
                } else {
                    pathMeasure.getSegment(start, end, trimPath, true);
                }
                trimPath.rLineTo(0f, 0f);
                srcPath = trimPath;
            }

            // The geometry is moved into canvas coordinates here rather than through the canvas,
            // which is why the shader matrix and stroke width are adjusted below.
            path.addPath(srcPath, renderMatrix);

            // fill color
            if (vPath.fillColor.willDraw()) {
                ComplexColor fillColor = vPath.fillColor;
                if (fillPaint == null) {
                    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    fillPaint.setStyle(Paint.Style.FILL);
                }
                Paint paint = fillPaint;
                if (fillColor.isGradient()) {
                    Shader shader = fillColor.getShader();
                    // The gradient was built in viewport coordinates, so it takes the same matrix
                    // as the path in order to line up with it.
                    shader.setLocalMatrix(renderMatrix);
                    paint.setShader(shader);
                    // The gradient branch fades through the paint alpha; for example, fillAlpha
                    // 0.5 rounds 127.5 to 128. The solid branch folds alpha into the colour
                    // instead.
                    paint.setAlpha(Math.round(vPath.fillAlpha * 255));
                } else {
                    // have to set shader to null if previously used
                    paint.setShader(null);
                    paint.setAlpha(255);
                    paint.setColor(applyAlpha(fillColor.getColor(), vPath.fillAlpha));
                }
                paint.setColorFilter(filter);
                path.setFillType(vPath.fillType == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                canvas.drawPath(path, paint);
            }

            // stroke color
            // drawn whenever the stroke color will draw, since the stroke extends beyond the fill
            if (vPath.strokeColor.willDraw()) {
                ComplexColor strokeColor = vPath.strokeColor;
                if (strokePaint == null) {
                    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    strokePaint.setStyle(Paint.Style.STROKE);
                }
                Paint paint = strokePaint;
                // configuration
                if (vPath.strokeJoin != null) {
                    paint.setStrokeJoin(vPath.strokeJoin);
                }
                if (vPath.strokeCap != null) {
                    paint.setStrokeCap(vPath.strokeCap);
                }
                paint.setStrokeMiter(vPath.strokeMiterLimit);
                // actual coloring
                if (strokeColor.isGradient()) {
                    Shader shader = strokeColor.getShader();
                    shader.setLocalMatrix(renderMatrix);
                    paint.setShader(shader);
                    paint.setAlpha(Math.round(vPath.strokeAlpha * 255));
                } else {
                    // have to set shader to null if previously used
                    paint.setShader(null);
                    paint.setAlpha(255);
                    paint.setColor(applyAlpha(strokeColor.getColor(), vPath.strokeAlpha));
                }
                paint.setColorFilter(filter);
                // Because the path was pre-transformed, the width is multiplied by the matrix
                // scale. For example, width 2 under a uniform scale of 3 strokes 6 pixels wide.
                paint.setStrokeWidth(vPath.strokeWidth * scale);
                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * Any exception thrown while drawing is printed and makes this return false. The given matrix
     * becomes the root group's parent transform.
     */
    public boolean draw(Canvas canvas, Matrix matrix) {
        try {
            drawGroup(rootGroup, matrix, canvas, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getHeight() {
        return height;
    }
    public int getWidth() {
        return width;
    }
    public int getViewportHeight() {
        return viewportHeight;
    }
    public int getViewportWidth() {
        return viewportWidth;
    }

    /**
     * Only width, height, viewport size and alpha are read, and alpha must be an integer. A
     * malformed value throws out to parseVector's handler.
     */
    public void parseAttributes(XmlPullParser parser) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            String val = parser.getAttributeValue(i);

            switch (name) {
                case "android:width":
                    this.width = parseDimension(val);
                    break;
                case "android:height":
                    this.height = parseDimension(val);
                    break;
                case "android:viewportWidth":
                    this.viewportWidth = parseDimension(val);
                    break;
                case "android:viewportHeight":
                    this.viewportHeight = parseDimension(val);
                    break;
                case "android:alpha":
                    this.alpha = Integer.parseInt(val);
                    break;
            }
        }
    }
}
