/*
 * Singleton that runs ImageDownloadTask on a three-thread pool and decides where downloaded zips
 * are stored. The public entry cancelAndDownload cancels every tracked task, then blocks the
 * calling thread until the new task finishes, returning a DownloadResponse or null. Tasks are
 * tracked by URL in a static concurrent map so cancelAll can reach them, and the main-thread
 * Handler carries the tasks' progress posts. Each id's zip goes in its own directory under the
 * storage root, with a fallback file under the app's files directory.
 */
package renveria.download;

import android.os.Handler;
import android.os.Looper;

import app.crashlog.CrashReporter;
import app.event.PerfMonitorEvent;
import app.log.Log;
import app.storage.MemoryInfo;

import appcontext.AppContextHolder;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static app.extensions.DisposeExtKt.send;

public class ImageDownloader {
    private static final String IMAGE_RESOURCE_DOWNLOAD = "ImageResourceDownload";

    private static volatile ImageDownloader instance = null;

    /**
     * Created inside the same lock as the instance and keyed by URL, so a second download of the
     * same URL replaces the first entry.
     */
    private static Map<String, ImageDownloadTask> tasks;
    private ExecutorService executor;
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageDownloader() {


    }

    /**
     * Creates a fixed pool of three threads on first use and reuses it afterwards.
     */
    private ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
        return executor;
    }

    public static ImageDownloader getInstance() {
        if (instance == null) {
            synchronized (ImageDownloader.class) {
                if (instance == null) {
                    tasks = new ConcurrentHashMap<>();
                    instance = new ImageDownloader();
                }
            }
        }
        return instance;
    }


    private DownloadResponse download(String url, String id) {

        try {
            send(new PerfMonitorEvent().setType(IMAGE_RESOURCE_DOWNLOAD)
                    .setStep("download_start: " + id));

            ImageDownloadTask downloadTask = new ImageDownloadTask(url, id);

            ExecutorService executor = getExecutor();
            Future<ImageDownloadTask.DownloadResult> result = executor.submit(downloadTask);

            // Recorded so that cancelAll can cancel the task while get below is still waiting.
            tasks.put(url, downloadTask);
            DownloadResponse response = new DownloadResponse();

            if (result != null) {
                // get blocks until call returns; an exception or cancellation inside the task
                // reaches the catch below, and a null result means call reported failure.
                ImageDownloadTask.DownloadResult downloadResult = result.get();
                if (downloadResult == null) {
                    send(new PerfMonitorEvent().setType(IMAGE_RESOURCE_DOWNLOAD)
                            .setStep("download_zip_failed: " + id));
                    // On this path, and on exceptions, the URL entry is left in tasks until the
                    // next cancelAll clears the map.
                    return null;
                }
                response.result = downloadResult;
            }

            send(new PerfMonitorEvent().setType(IMAGE_RESOURCE_DOWNLOAD)
                    .setStep("download_success: " + id));

            tasks.remove(url);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            Log.error(IMAGE_RESOURCE_DOWNLOAD, e);
            send(new PerfMonitorEvent().setType(IMAGE_RESOURCE_DOWNLOAD)
                    .setStep("download_zip_exception: " + id));
            CrashReporter.INSTANCE.recordException2(e);
        }
        return null;
    }

    public void cancelAll() {
        try {
            Log.error(IMAGE_RESOURCE_DOWNLOAD, "cancelAll");
            Iterator<Map.Entry<String, ImageDownloadTask>> it = tasks.entrySet().iterator();
            while (it.hasNext()) {
                try {
                    ImageDownloadTask task = it.next().getValue();
                    if (task != null) {
                        task.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tasks.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a null token this removes every pending callback on the main handler, including
        // queued progress reports from cancelled tasks.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void deleteCache(String id) {
        File file = getZipFile(id);
        if(file.exists()){
            file.delete();
        }
    }

    public DownloadResponse cancelAndDownload(String imgUrl, String imageId) {
        // Every tracked download is cancelled before the new one is submitted, and the caller then
        // blocks until the new one finishes.
        cancelAll();
        return download(imgUrl, imageId);
    }

    public String getTempDir() {
        return MemoryInfo.getStorageRoot(AppContextHolder.getContext()) + File.separator + "ColorFlow" + File.separator + "color_temp" + File.separator;
    }

    /**
     * The location does not depend on the image id, so every fallback download writes to this same
     * file.
     */
    public File getTempFile() {
        String fileDir = AppContextHolder.getContext().getFilesDir().getPath() + File.separator + "ColorFlow" + File.separator;
        File directoryFile = new File(fileDir, "temp.zip");
        return directoryFile;
    }

    /**
     * Every id uses the file name temp.zip inside its own directory, e.g. id abc maps to the temp
     * directory plus abc/temp.zip. getTempDir ends with a separator, so plain concatenation builds
     * the path.
     */
    public File getZipFile(String imgId) {
        String fileDir = getTempDir() + imgId;
        File file = new File(fileDir, "temp.zip");
        return file;
    }

    /**
     * call creates this directory before it checks whether the zip already exists.
     */
    public String getDirPath(String imgId) {
        String fileDir = getTempDir() + imgId;
        return fileDir;
    }

    public static class DownloadResponse {
        public ImageDownloadTask.DownloadResult result;
    }
}
