/*
 * Process-wide singleton that holds one current DownloadInfo and fans download events out to
 * registered observers. Progress and loading go to every non-null observer, while success and
 * failure reach only observers whose getId equals the info's id, and a success also removes that
 * observer from the list. registerObserver replays a finished result to a late observer with a
 * matching id, and unregisterObserver clears the current info. Apart from instance creation, the
 * list and fields are accessed without synchronization.
 */
package renveria.download;

import android.text.TextUtils;

import com.minovex.bussiness.color.download.DownloadInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.event.PerfMonitorEvent;

import static app.extensions.DisposeExtKt.send;

public class DownloadObserverHub {
    private static final String COLORING_PAGE_LOAD = "coloring_page_load";

    private static volatile DownloadObserverHub instance;
    private List<DownloadObserver> observers = new ArrayList<>();

    private int currentProgress;
    private int totalSize;

    private DownloadInfo currentInfo;

    private DownloadObserverHub() {

    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads once published.
     */
    public static DownloadObserverHub getInstance() {
        if(instance == null) {
            synchronized (DownloadObserverHub.class) {
                if(instance == null) {
                    instance = new DownloadObserverHub();
                }
            }
        }
        return instance;
    }

    public boolean isDownloading(String id) {
        // TextUtils.equals treats two nulls as equal, so a null id matches a current info whose id
        // is also null.
        return currentInfo!= null && TextUtils.equals(currentInfo.getId(), id);
    }

    public void updateInfo(DownloadInfo downloadInfo) {
        currentInfo = downloadInfo;
        if(observers != null && !observers.isEmpty()) {
            for (DownloadObserver observer : observers) {
                if(observer != null
                        && TextUtils.equals(downloadInfo.getId(), observer.getId())){
                    observer.onLoadFailed(downloadInfo);
                }
            }
        }
    }

    public void updateProgress(int current, int total) {
        if (observers != null) {
            totalSize = total;
            currentProgress = current;
            // The long multiply keeps large byte counts from overflowing int, e.g. 2048 of 4096
            // gives 500*2048/4096 = 250; a total of zero or less reports 0.
            int progress = total > 0 ? (int) (500L * current / total) : 0;
            if (!observers.isEmpty()) {
                for (DownloadObserver observer : observers) {
                    if (observer == null) {
                        continue;
                    }
                    observer.onProgress(progress);
                }
            }
        }
    }

    /**
     * Observers stay registered; each non-null one is told that loading has started again.
     */
    public void reset() {
        if(currentInfo != null){
            currentInfo = null;
        }
        if(observers != null && !observers.isEmpty()) {
            for (DownloadObserver observer : observers) {
                if (observer == null) {
                    continue;
                }
                observer.onLoading();
            }
        }
    }

    public void notifySuccess(DownloadInfo downloadInfo) {
        currentInfo = downloadInfo;
        if(observers != null && !observers.isEmpty()) {
            // An explicit Iterator lets matching observers be removed mid-loop, which a for-each
            // over the ArrayList would reject with ConcurrentModificationException.
            Iterator<DownloadObserver> iterator = observers.iterator();
            DownloadObserver observer;
            while (iterator.hasNext()) {
                observer = iterator.next();
                if (observer != null
                        && TextUtils.equals(downloadInfo.getId(), observer.getId())){
                    observer.onLoadSuccess(downloadInfo);
                    iterator.remove();
                }
            }
        }
    }

    public void registerObserver(DownloadObserver observer) {
        if(observer == null) {
            return;
        }

        if(observers == null){
            observers = new ArrayList<>();
        }

        // For the id already tracked, the stored result is delivered at once: success without
        // adding the observer, failure after adding it once. If the info is neither successful nor
        // failed, the observer is not added and gets no onLoading.
        if (currentInfo != null && TextUtils.equals(currentInfo.getId(), observer.getId())) {
            if (currentInfo.isLoadSuccess()) {
                observer.onLoadSuccess(currentInfo);
            } else if (currentInfo.isLoadFailed()){
                if (!observers.contains(observer)) {
                    observers.add(observer);
                }
                observer.onLoadFailed(currentInfo);
            }
            send(new PerfMonitorEvent().setType(COLORING_PAGE_LOAD)
                    .setStep("registerObserver_failed: " + observer.getId()));
            return;
        }
        // Appended without a contains check, so registering the same observer twice delivers each
        // event to it twice.
        observers.add(observer);
        observer.onLoading();
    }

    public void unregisterObserver(DownloadObserver observer) {
        // Clears the current info whichever observer leaves, so a later registerObserver for any
        // id will not replay a stored result.
        currentInfo = null;
        if (observer != null && observers != null) {
            observers.remove(observer);
        }
    }
}
