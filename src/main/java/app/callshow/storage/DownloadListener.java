/*
 * Callbacks for a download task's lifecycle events; DownloadManager adds one per addTask call to
 * the task's listeners.
 */
package app.callshow.storage;

public interface DownloadListener {
    void onAlreadyDownloaded();
    void onCancel(DownloadTask task);
    void onStart(DownloadTask task);
    void onPause(DownloadTask task);
    void onDownloading(DownloadTask task);
    void onPrepare(DownloadTask task);
    void onCompleted(DownloadTask task);
    void onError(DownloadTask task, int error);
}
