/*
 * Describes a drawable path. It parses fill and stroke colours, alphas, trimming and stroke style
 * from the current start tag, supplies defaults for anything absent, and builds the Path that
 * drawPath fills and strokes.
 */
package vector;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

import logging.Logger2;

public class VectorPath extends VectorElement {
    // path properties
    float strokeWidth = 0f;
    /**
     * Defaults are no stroke width, full opacity, an untrimmed 0..1 range with no offset, butt
     * caps, miter joins and a miter limit of 4.
     */
    ComplexColor strokeColor;
    ComplexColor fillColor;
    float strokeAlpha = 1f;
    float fillAlpha = 1f;
    float trimPathStart = 0;
    float trimPathEnd = 1;
    float trimPathOffset = 0;
    Paint.Cap strokeCap = Paint.Cap.BUTT;
    Paint.Join strokeJoin = Paint.Join.MITER;
    float strokeMiterLimit = 4;

    VectorPath() {

    }

    /**
     * An unknown name returns defaultValue, which the caller passes as the current cap, so a bad
     * value changes nothing.
     */
    private Paint.Cap parseStrokeCap(String val, Paint.Cap defaultValue) {
        switch (val) {
            default:
                return defaultValue;
            case "butt":
                return Paint.Cap.BUTT;
            case "round":
                return Paint.Cap.ROUND;
            case "square":
                return Paint.Cap.SQUARE;
        }
    }

    private Paint.Join parseStrokeJoin(String val, Paint.Join defaultValue) {
        switch (val) {
            default:
                return defaultValue;
            case "miter":
                return Paint.Join.MITER;
            case "round":
                return Paint.Join.ROUND;
            case "bevel":
                return Paint.Join.BEVEL;
        }
    }

    public void parseAttributes(XmlPullParser parser) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            String val = parser.getAttributeValue(i);

            switch (name) {
                case "android:pathData":
                    pathData = PathParser.createNodesFromPathData(val);
                    break;
                case "android:fillType":
                    fillType = TextUtils.equals(val, "evenOdd") ? 1 : 0;
                    break;
                case "android:pathName":
                    pathName = val;
                    break;
                // color & width properties
                case "android:strokeWidth":
                    strokeWidth = Float.parseFloat(val);
                    break;
                case "android:strokeColor":
                    // A colour that Color.parseColor rejects is logged and leaves the field as it
                    // was. Malformed numeric attributes throw out to the loader instead.
                    try {
                        strokeColor = ComplexColor.from(Color.parseColor(val));
                    } catch (Exception e) {
                        Logger2.logError("paint_operator", "vector parse strokeColor error" + val);
                    }
                    break;
                case "android:fillColor":
                    try {
                        fillColor = ComplexColor.from(Color.parseColor(val));
                    } catch (Exception e) {
                        Logger2.logError("paint_operator", "vector parse fillColor error" + val);
                    }
                    break;
                case "android:strokeAlpha":
                    strokeAlpha = Float.parseFloat(val);
                    break;
                case "android:fillAlpha":
                    fillAlpha = Float.parseFloat(val);
                    break;

                // trimPath properties
                case "android:trimPathStart":
                    trimPathStart = Float.parseFloat(val);
                    break;
                case "android:trimPathEnd":
                    trimPathEnd = Float.parseFloat(val);
                    break;
                case "android:trimPathOffset":
                    trimPathOffset = Float.parseFloat(val);
                    break;

                // stroke style properties
                case "android:strokeLineCap":
                    strokeCap = parseStrokeCap(val, strokeCap);
                    break;
                case "android:strokeLineJoin":
                    strokeJoin = parseStrokeJoin(val, strokeJoin);
                    break;
                case "android:strokeMiterLimit":
                    strokeMiterLimit = Float.parseFloat(val);
                    break;
            }
        }

        // Missing or unparsable colours fall back to ComplexColor.from(0), so drawPath can call
        // willDraw on both without null checks.
        if (fillColor == null) {
            fillColor = ComplexColor.from(0);
        }

        if (strokeColor == null) {
            strokeColor = ComplexColor.from(0);
        }

        // Built last, so pathData counts wherever it appears among the attributes. fillType is
        // applied at draw time, not here.
        buildPath();
    }
}
