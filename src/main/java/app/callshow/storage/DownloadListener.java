package app.callshow.storage;

/**
 * Callbacks for a DownloadTask; onError also passes an int error code.
 */
public interface DownloadListener {
    void onStart();
    void onConnected(DownloadTask task);
    void onProgress(DownloadTask task);
    void onSuccess(DownloadTask task);
    void onPause(DownloadTask task);
    void onWait(DownloadTask task);
    void onDownloading(DownloadTask task);
    void onError(DownloadTask task, int error);
}
