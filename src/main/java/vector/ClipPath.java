/*
 * Describes a clip-path element. It reads the path data, fill rule and name from the current start
 * tag, then builds the element's Path, which the drawer intersects with the canvas clip instead of
 * painting.
 */
package vector;

import android.text.TextUtils;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

public class ClipPath extends VectorElement {
    ClipPath() {

    }

    @Override
    public boolean isClipPath() {
        return true;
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
            }
        }

        // Runs after the attribute loop, so pathData is used wherever it appears among the
        // attributes. With no pathData the path stays null and drawing skips this element.
        buildPath();
    }
}
