/*
 * Turns an aapt:attr gradient block into an Android Shader and installs it on a path's fill or
 * stroke colour. applyGradient walks forward from the aapt:attr tag to its first gradient child,
 * and parseShader reads that gradient's attributes. parseColorItems then consumes the item
 * children up to the gradient's end tag. When no items are found, resolveColors falls back to the
 * start, optional center and end colours at fixed offsets. Each step reads from the parser's
 * current position, so each call leaves the parser advanced past what it consumed.
 */
package vector;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GradientParser {

    /**
     * Parallel colour and offset arrays in the form the gradient shader constructors take; index i
     * of each array describes one stop.
     */
    static final class GradientColors {
        final int[] colors;
        final float[] offsets;

        /**
         * Copies up to colors.size() entries, so offsets must hold at least as many.
         * parseColorItems keeps the two lists the same length by adding to both together.
         */
        GradientColors(List<Integer> colors, List<Float> offsets) {
            final int size = colors.size();
            this.colors = new int[size];
            this.offsets = new float[size];
            for (int i = 0; i < size; ++i) {
                this.colors[i] = colors.get(i);
                this.offsets[i] = offsets.get(i);
            }
        }

        GradientColors(int startColor, int endColor) {
            colors = new int[]{startColor, endColor};
            offsets = new float[]{0, 1};
        }

        /**
         * The center stop sits at .5, halfway between the two ends.
         */
        GradientColors(int startColor, int centerColor, int endColor) {
            colors = new int[]{startColor, centerColor, endColor};
            offsets = new float[]{0, .5f, 1};
        }
    }

    /**
     * Explicit item stops win over the start, center and end attributes. For example, startColor
     * red, endColor blue and no items give red at offset 0 and blue at offset 1.
     */
    private static GradientColors resolveColors(
            GradientColors colorItems, int startColor, int endColor, boolean hasCenterColor, int centerColor) {
        if (colorItems != null) {
            return colorItems;
        }
        return hasCenterColor
                ? new GradientColors(startColor, centerColor, endColor)
                : new GradientColors(startColor, endColor);
    }

    private static GradientColors parseColorItems(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        // Children of the gradient sit one level deeper than it. The first END_TAG shallower than
        // that is the gradient's own closing tag, which ends the scan and leaves the parser there.
        final int endDepth = parser.getDepth() + 1;
        List<Float> offsets = new ArrayList<>(20);
        List<Integer> colors = new ArrayList<>(20);
        while (true) {
            int type = parser.next();
            if (type == XmlPullParser.END_DOCUMENT) {
                break;
            }
            int depth = parser.getDepth();
            if (depth < endDepth && type == XmlPullParser.END_TAG) {
                break;
            }
            // Deeper nested items are ignored. An item missing an attribute gets colour 0 or
            // offset 0 for it.
            if (type == XmlPullParser.START_TAG && depth <= endDepth
                    && parser.getName().equals("item")) {
                int attrCount = parser.getAttributeCount();
                int color = 0;
                float offset = 0;
                for (int i = 0; i < attrCount; i++) {
                    String name = parser.getAttributeName(i);
                    String val = parser.getAttributeValue(i);

                    switch (name) {
                        case "android:offset":
                            offset = Float.parseFloat(val);
                            break;
                        case "android:color":
                            color = Color.parseColor(val);
                            break;
                    }
                }
                colors.add(color);
                offsets.add(offset);
            }
        }

        // Null means there were no item children, which lets resolveColors use the attribute
        // colours.
        if (colors.size() > 0) {
            return new GradientColors(colors, offsets);
        }
        return null;
    }

    /**
     * Builds the shader from the current gradient start tag, then consumes its children. Unknown
     * types fall through to linear. tileMode is read as a name or an integer; see toTileMode.
     */
    private static Shader parseShader(XmlPullParser parser) {
        float startX = 0;
        float startY = 0;
        float endX = 0;
        float endY = 0;
        int startColor = 0;
        int endColor = 0;
        int centerColor = 0;
        boolean hasCenterColor = false;
        float centerX = 0;
        float centerY = 0;
        int tileMode = 0;
        float gradientRadius = 0;
        String gradientType = "linear";

        int attrCount = parser.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            String name = parser.getAttributeName(i);
            String val = parser.getAttributeValue(i);

            switch (name) {
                case "android:type":
                    gradientType = val;
                    break;

                case "android:startColor":
                    startColor = Color.parseColor(val);
                    break;
                case "android:centerColor":
                    centerColor = Color.parseColor(val);
                    hasCenterColor = true;
                    break;
                case "android:endColor":
                    endColor = Color.parseColor(val);
                    break;

                case "android:startX":
                    startX = Float.parseFloat(val);
                    break;
                case "android:startY":
                    startY = Float.parseFloat(val);
                    break;
                case "android:endX":
                    endX = Float.parseFloat(val);
                    break;
                case "android:endY":
                    endY = Float.parseFloat(val);
                    break;

                case "android:centerX":
                    centerX = Float.parseFloat(val);
                    break;
                case "android:centerY":
                    centerY = Float.parseFloat(val);
                    break;

                case "android:gradientRadius":
                    gradientRadius = Float.parseFloat(val);
                    break;
                case "android:tileMode":
                    // A value that is neither a known name nor an integer throws
                    // NumberFormatException. It escapes parseShader, because only the
                    // child-reading call is guarded.
                    tileMode = "repeat".equals(val) ? 1 : "mirror".equals(val) ? 2
                            : ("clamp".equals(val) || "disabled".equals(val)) ? 0 : Integer.parseInt(val);
                    break;
            }
        }

        GradientColors colorItems = null;
        try {
            // Children are read only after all attributes, because this moves the parser off the
            // start tag whose attributes were being read.
            colorItems = parseColorItems(parser);
        } catch (XmlPullParserException | IOException e) {
            // On a parse failure the item stops are dropped, and resolveColors uses the attribute
            // colours instead.
            e.printStackTrace();
        }
        colorItems = resolveColors(colorItems, startColor, endColor, hasCenterColor, centerColor);

        Shader shader = null;
        switch (gradientType) {
            case "linear":
            // An unknown or missing android:type draws as linear, which is the initial
            // gradientType.
            default:
                shader = new LinearGradient(startX, startY, endX, endY, colorItems.colors, colorItems.offsets, toTileMode(tileMode));
                break;
            case "sweep":
                // Sweep gradients take no tile mode and ignore the start/end points and the
                // radius.
                shader = new SweepGradient(centerX, centerY, colorItems.colors, colorItems.offsets);
                break;
            case "radial":
            case "circular":
                // A radial gradient needs a positive radius. Otherwise null is returned, and
                // applyGradient passes that null to setShader.
                if (gradientRadius <= 0) {
                    return null;
                }
                shader = new RadialGradient(centerX, centerY, gradientRadius, colorItems.colors, colorItems.offsets, toTileMode(tileMode));
                break;
        }
        return shader;
    }

    public static void applyGradient(XmlPullParser parser, VectorPath currentPath) {
        // Only the first attribute is checked, and only when its name is exactly name; its value
        // picks fill or stroke.
        if (parser.getAttributeCount() <= 0) return;

        String name = parser.getAttributeName(0);
        String val = parser.getAttributeValue(0);
        switch (name) {
            case "name":
                try {
                    int type = parser.getEventType();
                    // Loops until the END_TAG of the aapt:attr element itself, whose depth is one
                    // less than endDepth, or until the document ends.
                    int endDepth = parser.getDepth() + 1;
                    while ((type != XmlPullParser.END_DOCUMENT) &&
                            (parser.getDepth() >= endDepth || type != XmlPullParser.END_TAG)) {
                        if (type == XmlPullParser.START_TAG) {
                            String tn = parser.getName();
                            if ("gradient".equals(tn)) {
                                // If the value names neither fill nor stroke, nothing is installed
                                // and the gradient's children are left unread.
                                if ("android:fillColor".equals(val)) {
                                    if (currentPath.fillColor != null) {
                                        currentPath.fillColor.setShader(parseShader(parser));
                                    }
                                } else if ("android:strokeColor".equals(val)) {
                                    if (currentPath.strokeColor != null) {
                                        currentPath.strokeColor.setShader(parseShader(parser));
                                    }
                                }
                                // Stops at the first gradient. When parseShader ran, it has
                                // already advanced to the gradient's closing tag, so the loader
                                // resumes from there.
                                break;
                            }
                        }
                        type = parser.next();
                    }
                } catch (IOException | XmlPullParserException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private static Shader.TileMode toTileMode(int tileMode) {
        switch (tileMode) {
            // Any value other than 1 or 2, including 0 and negatives, maps to CLAMP.
            default:
            case 0:
                return Shader.TileMode.CLAMP;
            case 1:
                return Shader.TileMode.REPEAT;
            case 2:
                return Shader.TileMode.MIRROR;
        }
    }
}
