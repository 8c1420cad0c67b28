/*
 * Base for nodes of the drawable tree, holding the parsed path data and the Path built from it.
 */
package vector;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

public class VectorElement {
    String pathName;
    protected Path path;
    protected PathParser.PathDataNode[] pathData = null;
    // 0: non-zero, 1: evenOdd
    int fillType = 0;

    /**
     * With no parsed pathData, path is left unchanged, so a still-null path is skipped when drawn.
     */
    public void buildPath() {
        if (pathData != null) {
            path = new Path();
            PathParser.PathDataNode.nodesToPath(pathData, path);
        }
    }

    public boolean isClipPath() {
        return false;
    }
}
