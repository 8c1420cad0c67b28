/*
 * Reads and writes config text as UTF-8. readConfig prefers an existing absolute file and
 * otherwise treats the path as an asset name; both routes share one stream reader. Every failure
 * gives null on read and is silently dropped on write.
 */
package ads.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads and writes the ad config files: the cached copy on disk and the shipped asset. */
public class FileUtil {
    public static String readFile(File file) {
        // A missing file gives null, just as a read error does.
        if (file == null || !file.exists()) return null;
        try (InputStream in = new FileInputStream(file)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeFile(File file, String text) {
        if (file == null || text == null) return;
        File parent = file.getParentFile();
        // Creates the missing folders first; a failure here or in the write leaves the file
        // unwritten with no error.
        if (parent != null) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    /** A path that exists on disk is read from disk, any other from the assets. */
    public static String readConfig(Context context, String path) {
        if (path == null) return null;
        File f = new File(path);
        // A relative path, or an absolute one that does not exist, goes to the assets, where an
        // absolute name fails to open and gives null.
        if (f.isAbsolute() && f.exists()) return readFile(f);
        try (InputStream in = context.getAssets().open(path)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        // Decodes only after every byte is collected, so a multi-byte character split across two
        // 8192-byte chunks still decodes correctly.
        return out.toString("UTF-8");
    }
}
