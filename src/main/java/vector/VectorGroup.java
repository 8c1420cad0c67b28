/*
 * Represents a group node. Its attributes define a pivot-based transform cached in pivotMatrix,
 * and its children are drawn under that transform combined with their ancestors'.
 */
package vector;

import android.graphics.Matrix;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class VectorGroup extends VectorElement {
    // group transformation data
    final Matrix currentMatrix = new Matrix();

    final ArrayList<VectorElement> children = new ArrayList<>();

    // apply in order: scale, rotate, translate
    float rotation = 0;
    private float pivotX = 0, pivotY = 0;
    private float scaleX = 1, scaleY = 1;
    private float translateX = 0, translateY = 0;

    /**
     * Cached group-local transform. drawGroup combines it with the parent's matrix into
     * currentMatrix on every draw.
     */
    final Matrix pivotMatrix = new Matrix();
    private String name = null;

    /**
     * Moves the pivot to the origin, scales, rotates, then moves back and translates. For example,
     * pivot (12,12) and rotation 90 send (24,12) to (12,0), then to (0,12), then to (12,24).
     */
    private void updateMatrix() {
        // compute transformation matrix
        pivotMatrix.reset();
        pivotMatrix.postTranslate(-pivotX, -pivotY);
        pivotMatrix.postScale(scaleX, scaleY);
        pivotMatrix.postRotate(rotation, 0, 0);
        pivotMatrix.postTranslate(translateX + pivotX, translateY + pivotY);
    }

    public void parseAttributes(XmlPullParser parser) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            String val = parser.getAttributeValue(i);

            switch (name) {
                case "android:name":
                    this.name = val;
                    break;
                // transformation properties
                case "android:rotation":
                    rotation = Float.parseFloat(val);
                    break;
                case "android:pivotX":
                    pivotX = Float.parseFloat(val);
                    break;
                case "android:pivotY":
                    pivotY = Float.parseFloat(val);
                    break;
                case "android:scaleX":
                    scaleX = Float.parseFloat(val);
                    break;
                case "android:scaleY":
                    scaleY = Float.parseFloat(val);
                    break;
                case "android:translateX":
                    translateX = Float.parseFloat(val);
                    break;
                case "android:translateY":
                    translateY = Float.parseFloat(val);
                    break;
            }
        }
        // pivotMatrix stays identity until this runs, as for the root group, whose attributes are
        // never parsed here.
        updateMatrix();
    }
}
