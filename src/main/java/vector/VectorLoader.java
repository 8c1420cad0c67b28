/*
 * Reads a vector XML file into a VectorDrawable2 tree. load feeds the bytes returned for the file
 * into a pull parser. parseVector walks every event in document order, keeping a stack of open
 * groups so each new element is added to the innermost one. An aapt:attr tag attaches a gradient
 * to the most recently started path, which is tracked in a static field shared by every call.
 */
package vector;

import com.cyvinex.color.crypt.DataLib;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import logging.Logger2;

public class VectorLoader {

    /**
     * Set when a path start tag is handled and cleared after each aapt:attr is handled.
     */
    private static VectorPath currentPath;

    public static VectorDrawable2 load(File file) {
        {
            XmlPullParserFactory factory;
            InputStream is = null;
            try {
                factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                byte[] bytes = DataLib.INSTANCE.decryptFile(file.getAbsolutePath());
                is = new ByteArrayInputStream(bytes);
                parser.setInput(is, "UTF-8");

                // An exception from reading the bytes or setting up the parser makes load return
                // null. Errors inside parseVector are caught there and yield a partly built
                // drawable instead.
                return parseVector(parser);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the stream on both success and failure; the return value is already
                // computed by the time this runs.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
    }

    private static VectorDrawable2 parseVector(XmlPullParser parser) {
        VectorDrawable2 vectorDrawable = new VectorDrawable2();

        try {
            ArrayDeque<VectorGroup> groupStack = new ArrayDeque<>();

            int type = parser.getEventType();
            // The parser starts at document start, depth 0, so endDepth is 1. Every END_TAG has
            // depth of at least 1, so the loop runs to END_DOCUMENT.
            int endDepth = parser.getDepth() + 1;
            while ((type != XmlPullParser.END_DOCUMENT) &&
                    (parser.getDepth() >= endDepth || type != XmlPullParser.END_TAG)) {
                if (type == XmlPullParser.START_TAG) {
                    String tn = parser.getName();
                    // Peeked before the tag is handled, so a new element attaches to the group
                    // that was open when its start tag arrived.
                    VectorGroup group = groupStack.peek();

                    if ("vector".equals(tn)) {
                        vectorDrawable.parseAttributes(parser);
                        // Pushing rootGroup makes it the parent of the top-level elements.
                        groupStack.push(vectorDrawable.rootGroup);
                    } else if ("group".equals(tn)) {
                        VectorGroup groupObj = new VectorGroup();
                        groupObj.parseAttributes(parser);
                        group.children.add(groupObj);

                        groupStack.push(groupObj);
                    } else if ("path".equals(tn)) {
                        VectorPath pathObj = new VectorPath();
                        currentPath = pathObj;
                        pathObj.parseAttributes(parser);
                        group.children.add(pathObj);
                    } else if ("clip-path".equals(tn)) {
                        ClipPath pathObj = new ClipPath();
                        pathObj.parseAttributes(parser);
                        group.children.add(pathObj);
                    } else if ("aapt:attr".equals(tn)) {
                        GradientParser.applyGradient(parser, currentPath);
                        currentPath = null;
                    }
                } else if (type == XmlPullParser.END_TAG) {
                    String tn = parser.getName();
                    // Only group end tags pop, matching the pushes made for groups inside the
                    // tree.
                    if ("group".equals(tn)) {
                        groupStack.pop();
                    }
                }
                type = parser.next();
            }
        } catch (Exception e) {
            // Any exception stops parsing. The drawable is still returned with whatever elements
            // were added so far.
            e.printStackTrace();
            Logger2.logError("paint_operator", "parse vector error");
        }
        return vectorDrawable;
    }
}
