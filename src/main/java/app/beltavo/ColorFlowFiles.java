/*
 * Builds the app's file locations under a "ColorFlow" relative path, resolving each directory
 * through MemoryInfo.getDirectory with the context held in AppContextHolder. Directory getters
 * pass the relative path; getColorDirCreated and getMusicDirCreated instead call the
 * three-argument overload with false. File getters join one of those directories with a name,
 * often the topic id followed directly by a suffix. Per-topic files live in two trees:
 * ColorFlow/<topicId> and ColorFlow/topic/<topicId>.
 */
package app.beltavo;

import app.storage.MemoryInfo;

import appcontext.AppContextHolder;

import java.io.File;

public class ColorFlowFiles {
    /**
     * Example: topic "42" gives "re" inside the directory resolved for ColorFlow/42.
     */
    public static File getResourceDir(String topicId) {
        return new File(getColorDir(topicId), "re");
    }

    /**
     * A separate tree from getColorDir; the light, dark and bundle zip files are placed here.
     */
    public static File getTopicDir(String topicId) {
        AppContextHolder context = AppContextHolder.context;
        StringBuilder sb = new StringBuilder();
        sb.append("ColorFlow");
        String separator = File.separator;
        sb.append(separator);
        sb.append("topic");
        sb.append(separator);
        sb.append(topicId);
        return MemoryInfo.getDirectory(context, sb.toString());
    }

    /**
     * Example: "US" gives US_video.mp4 inside ColorFlow/video.
     */
    public static File getVideoFile(String countryCode) {
        File videoDir = getVideoDir();
        StringBuilder sb = new StringBuilder();
        sb.append(countryCode);
        sb.append("_video.mp4");
        return new File(videoDir, sb.toString());
    }

    public static File getVideoDir() {
        AppContextHolder context = AppContextHolder.context;
        StringBuilder sb = new StringBuilder();
        sb.append("ColorFlow");
        sb.append(File.separator);
        sb.append("video");
        return MemoryInfo.getDirectory(context, sb.toString());
    }

    /**
     * A failure while building the path is printed and returns null, so callers must handle null.
     */
    public static File getAldatixFile(String name) {
        File file = null;
        try {
            return new File(getAldatixDir(), name);
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        }
    }

    public static File getAldatixDir() {
        AppContextHolder context = AppContextHolder.context;
        StringBuilder sb = new StringBuilder();
        sb.append("ColorFlow");
        sb.append(File.separator);
        sb.append("aldatix");
        return MemoryInfo.getDirectory(context, sb.toString());
    }

    public static File getAchievementDir() {
        AppContextHolder context = AppContextHolder.context;
        StringBuilder sb = new StringBuilder();
        sb.append("ColorFlow");
        sb.append(File.separator);
        sb.append("achievement");
        return MemoryInfo.getDirectory(context, sb.toString());
    }

    /**
     * The suffix is appended without a separator: "gold" gives "goldshare".
     */
    public static File getAchievementShareFile(String templateName) {
        File file = null;
        try {
            File dir = getAchievementDir();
            StringBuilder sb = new StringBuilder();
            sb.append(templateName);
            sb.append("share");
            return new File(dir, sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        }
    }

    /**
     * Example: topic "42" gives "42anim" in the directory from the false-flag overload.
     */
    public static File getAnimFile(String topicId) {
        File colorDirCreated = getColorDirCreated(topicId);
        StringBuilder sb = new StringBuilder();
        sb.append(topicId);
        sb.append("anim");
        return new File(colorDirCreated, sb.toString());
    }

    public static File getAnimShareVideoFile(String topicId) {
        File colorDirCreated = getColorDirCreated(topicId);
        StringBuilder sb = new StringBuilder();
        sb.append(topicId);
        sb.append("_anim_share.mp4");
        return new File(colorDirCreated, sb.toString());
    }

    /**
     * Same pattern as getAldatixFile: returns null if building the path fails.
     */
    public static File getCacheFile(String name) {
        File file = null;
        try {
            return new File(getCacheDir(), name);
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        }
    }

    public static File getCacheDir() {
        AppContextHolder context = AppContextHolder.context;
        StringBuilder sb = new StringBuilder();
        sb.append("ColorFlow");
        sb.append(File.separator);
        sb.append("cache");
        return MemoryInfo.getDirectory(context, sb.toString());
    }

    /**
     * getMusicFile and getMusicStoreFile use the same relative path and differ only in which
     * getDirectory overload resolves it.
     */
    public static File getMusicFile(String name) {
        return new File(getMusicDirCreated(), name);
    }

    public static File getMusicStoreFile(String name) {
        return new File(getMusicDir(), name);
    }

    public static File getDarkZipFile(String topicId) {
        return new File(getTopicDir(topicId), "dark.zip");
    }

    /**
     * Same name as getThumbCacheFile ("42thumb" for "42"), but resolved through getColorDir rather
     * than getColorDirCreated.
     */
    public static File getThumbFile(String topicId) {
        File colorDir = getColorDir(topicId);
        StringBuilder sb = new StringBuilder();
        sb.append(topicId);
        sb.append("thumb");
        return new File(colorDir, sb.toString());
    }

    public static File getThumbCacheFile(String topicId) {
        File colorDirCreated = getColorDirCreated(topicId);
        StringBuilder sb = new StringBuilder();
        sb.append(topicId);
        sb.append("thumb");
        return new File(colorDirCreated, sb.toString());
    }

    /**
     * Example: topic "42" gives "42share.png".
     */
    public static File getSharePngFile(String topicId) {
        File colorDirCreated = getColorDirCreated(topicId);
        StringBuilder sb = new StringBuilder();
        sb.append(topicId);
        sb.append("share.png");
        return new File(colorDirCreated, sb.toString());
    }

    public static File getExecutedFile(String topicId) {
        File colorDirCreated = getColorDirCreated(topicId);
        StringBuilder sb = new StringBuilder();
        sb.append(topicId);
        sb.append("executed");
        return new File(colorDirCreated, sb.toString());
    }

    /**
     * Same relative path as getColorDir; the only difference is the false passed to getDirectory.
     */
    public static File getColorDirCreated(String topicId) {
        AppContextHolder context = AppContextHolder.context;
        StringBuilder sb = new StringBuilder();
        sb.append("ColorFlow");
        sb.append(File.separator);
        sb.append(topicId);
        return MemoryInfo.getDirectory(context, sb.toString(), false);
    }

    public static File getColorDir(String topicId) {
        AppContextHolder context = AppContextHolder.context;
        StringBuilder sb = new StringBuilder();
        sb.append("ColorFlow");
        sb.append(File.separator);
        sb.append(topicId);
        return MemoryInfo.getDirectory(context, sb.toString());
    }

    public static File getLightZipFile(String topicId) {
        return new File(getTopicDir(topicId), "light.zip");
    }

    /**
     * The topic id and name are joined with "_": ("42", "origin") gives "42_origin".
     */
    public static File getNamedFile(String topicId, String fileName) {
        File colorDir = getColorDir(topicId);
        StringBuilder sb = new StringBuilder();
        sb.append(topicId);
        sb.append("_");
        sb.append(fileName);
        return new File(colorDir, sb.toString());
    }

    /**
     * share.temp is resolved through getDirectory, the same lookup used for the directories above.
     */
    public static File getShareTempFile() {
        AppContextHolder context = AppContextHolder.context;
        StringBuilder sb = new StringBuilder();
        sb.append("ColorFlow");
        sb.append(File.separator);
        sb.append("share.temp");
        return MemoryInfo.getDirectory(context, sb.toString());
    }

    public static File getColorZipFile(String topicId) {
        return new File(getColorDir(topicId), "color.zip");
    }

    public static File getMusicDirCreated() {
        AppContextHolder context = AppContextHolder.context;
        StringBuilder sb = new StringBuilder();
        sb.append("ColorFlow");
        sb.append(File.separator);
        sb.append("music");
        return MemoryInfo.getDirectory(context, sb.toString(), false);
    }

    public static File getMusicDir() {
        AppContextHolder context = AppContextHolder.context;
        StringBuilder sb = new StringBuilder();
        sb.append("ColorFlow");
        sb.append(File.separator);
        sb.append("music");
        return MemoryInfo.getDirectory(context, sb.toString());
    }

    public static File getOriginFile(String topicId) {
        return getNamedFile(topicId, "origin");
    }

    /**
     * The ColorFlow root that every other path here starts from.
     */
    public static File getRootDir() {
        AppContextHolder context = AppContextHolder.context;
        StringBuilder sb = new StringBuilder();
        sb.append("ColorFlow");
        return MemoryInfo.getDirectory(context, sb.toString());
    }

    public static File getPreviewFile(String topicId) {
        return new File(getColorDir(topicId), "p");
    }

    public static File getSkinDir() {
        AppContextHolder context = AppContextHolder.context;
        StringBuilder sb = new StringBuilder();
        sb.append("ColorFlow");
        sb.append(File.separator);
        sb.append("skin");
        return MemoryInfo.getDirectory(context, sb.toString());
    }

    /**
     * Passing "light" or "dark" as the bundle yields the same path as getLightZipFile or
     * getDarkZipFile.
     */
    public static File getZipFile(String topicId, String bundle) {
        File topicDir = getTopicDir(topicId);
        StringBuilder sb = new StringBuilder();
        sb.append(bundle);
        sb.append(".zip");
        return new File(topicDir, sb.toString());
    }
}
