/*
 * Callbacks a download hub uses to push progress, loading, success and failure to an observer
 * matched by getId.
 */
package renveria.download;

import com.minovex.bussiness.color.download.DownloadInfo;

public interface DownloadObserver {
    void onProgress(int percent);

    void onLoadSuccess(DownloadInfo downloadInfo);

    void onLoadFailed(DownloadInfo downloadInfo);

    void onLoading();

    String getId();
}
