/*
 * Downloads one image zip over HTTP into the downloader's per-id cache file, returning a result
 * with its path or null on failure. call runs on an executor thread: it reuses an existing cache
 * file, otherwise streams the response body to disk in 5120-byte chunks and posts progress to the
 * main thread for DownloadObserverHub. cancel can run on another thread and acts on the same call,
 * response and streams that call keeps in fields. Each step is reported as a PerfMonitorEvent.
 */
package renveria.download;

import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import app.crashlog.CrashReporter;
import app.event.PerfMonitorEvent;
import app.http.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import static app.extensions.DisposeExtKt.send;

public class ImageDownloadTask implements Callable<ImageDownloadTask.DownloadResult> {

    private static final String DOWNLOAD_TASK_EVENT = "download_task";
    private static final String DOWNLOAD_TASK_USE_CACHE = "use cache: ";
    private static final String DOWNLOAD_TASK_START = "download start: ";

    private Call activeCall;
    private String url;
    private String imageId;
    private Response response;
    private FileOutputStream fileOutput = null;
    private InputStream inputStream = null;
    private long startTime = 0;
    /**
     * Accumulated by the read loop and read later by the progress posts on the main thread, so
     * each post sees the count at the moment it runs.
     */
    int downloadedBytes = 0;

    public ImageDownloadTask(String url, String imageId) {
        this.url = url;
        this.imageId = imageId;
    }

    /**
     * Successful outcomes only: call signals failure by returning null or throwing, never by
     * returning success=false.
     */
    public static class DownloadResult {
        public boolean success;
        public String path;
    }

    private void reportProgress(long totalBytes) {
        // OkHttp reports an unknown body length as -1, which the hub turns into a progress of 0.
        DownloadObserverHub.getInstance().updateProgress(downloadedBytes, (int) totalBytes);
    }

    private void log(String msg) {
        // Intentionally a no-op.
    }

    @Override
    public DownloadResult call() throws Exception {
        DownloadResult result = new DownloadResult();
        String dirPath = ImageDownloader.getInstance().getDirPath(imageId);
        File dir = new File(dirPath);
        if (!dir.exists()){
            dir.mkdirs();
        }
        File outputFile = ImageDownloader.getInstance().getZipFile(imageId);
        // A zip already on disk for this id is returned without any network request.
        if(outputFile.exists()) {
            result.path = outputFile.getPath();
            result.success = true;
            send(new PerfMonitorEvent().setType(DOWNLOAD_TASK_EVENT)
                    .setStep(DOWNLOAD_TASK_USE_CACHE + imageId));
            return result;
        }

        startTime = System.currentTimeMillis();
        result.success = false;
        url.endsWith("zip");

        log("start download " + getShortId());
        send(new PerfMonitorEvent().setType(DOWNLOAD_TASK_EVENT)
                .setStep(DOWNLOAD_TASK_START + imageId));

        int bufferSize = 1024 * 5;
        long totalBytes;

        Request request = new Request.Builder()
                .url(url)
                .build();
        // execute blocks this thread until the response headers arrive; an IOException here
        // propagates out of call instead of yielding null.
        activeCall = HttpClient.getInstance().buildClient(null).newCall(request);
        response = activeCall.execute();

        // A response whose status message is exactly "error", or whose status code is not a
        // success, is treated as a failure before any file is created.
        if(TextUtils.equals(response.message(), "error") || !response.isSuccessful()){
            send(new PerfMonitorEvent().setType(DOWNLOAD_TASK_EVENT)
                    .setStep("download_task_start_error code: " + response.code() + " id: " + imageId));
            // The body is never read on this path, so the response is closed here to release the
            // connection.
            response.close();
            return null;
        }

        try {
            send(new PerfMonitorEvent().setType(DOWNLOAD_TASK_EVENT)
                    .setStep("download_task_stream start: " + imageId));

            if (!outputFile.getParentFile().exists()) {
                outputFile.getParentFile().mkdirs();
            }

            // If the per-id file cannot be created, falls back to the shared temp file under the
            // app's files directory, deleting any leftover first. A second creation failure goes
            // to the outer catch.
            try{
                outputFile.createNewFile();
            } catch (Exception e){
                send(new PerfMonitorEvent().setType(DOWNLOAD_TASK_EVENT)
                        .setStep("use new dir: " + imageId));
                outputFile = ImageDownloader.getInstance().getTempFile();
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                if (!outputFile.getParentFile().exists()) {
                    outputFile.getParentFile().mkdirs();
                }
                outputFile.createNewFile();
                CrashReporter.INSTANCE.recordException2(e);
            }
            if(outputFile.exists() && !outputFile.canWrite()){
                send(new PerfMonitorEvent().setType(DOWNLOAD_TASK_EVENT)
                        .setStep("can not Write: " + imageId));
            }
            totalBytes = response.body().contentLength();
            inputStream = response.body().byteStream();

            // Append mode writes into the empty file just created.
            fileOutput = new FileOutputStream(outputFile, true);

            byte[] buffer = new byte[bufferSize];
            int bufferLength;

            log(getShortId() + "total: " + (totalBytes / 1024) + "kb");

            while ((bufferLength = inputStream.read(buffer)) != -1) {
                fileOutput.write(buffer, 0, bufferLength);
                downloadedBytes += bufferLength;
                // Every chunk schedules a progress report 5 ms later on the main handler;
                // ImageDownloader.cancelAll removes any posts that are still pending.
                ImageDownloader.getInstance().mainHandler.postDelayed(() -> {
                    reportProgress(totalBytes);
                }, 5);

            }

            log("download " + getShortId() + " complete");

            fileOutput.flush();
        } catch (Exception e) {
            log("download failed " + e.getMessage());
            send(new PerfMonitorEvent().setType(DOWNLOAD_TASK_EVENT)
                    .setCostTime((int) (System.currentTimeMillis() - startTime))
                    .setStep("download_task_failed: " + imageId));
            CrashReporter.INSTANCE.recordException2(e);
            if (outputFile.exists()) {
                outputFile.delete();
            }
            return null;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (fileOutput != null) {
                fileOutput.close();
            }
        }

        result.path = outputFile.getPath();
        result.success = true;

        send(new PerfMonitorEvent().setType(DOWNLOAD_TASK_EVENT)
                .setStep("download_task_success: " + imageId)
                .setCostTime((int) (System.currentTimeMillis() - startTime)));

        return result;
    }

    /**
     * Called by ImageDownloader.cancelAll, normally from a different thread than call. Cancelling
     * the Call makes a blocked read in call fail, and that failure is handled by call's catch
     * block.
     */
    public void cancel() {

        send(new PerfMonitorEvent().setType(DOWNLOAD_TASK_EVENT)
                .setStep("download_cancel: cost: " + (System.currentTimeMillis() - startTime) + "   imgId: " + imageId));

        // When no call has started or it is already cancelled, only the event is sent.
        if (activeCall != null && !activeCall.isCanceled()) {
            try {
                activeCall.cancel();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (response != null) {
                    response.close();
                }
                if (fileOutput != null) {
                    fileOutput.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Last five characters for log text, e.g. abcdefgh gives defgh; shorter ids come back whole,
     * and null or empty gives an empty string.
     */
    String getShortId() {
        if (TextUtils.isEmpty(imageId)) {
            return "";
        }
        int length = imageId.length();
        if (length < 5) {
            return imageId;
        }
        return imageId.substring(length - 5);
    }

}
