/*
 * A plain record of one download's state: its id, total and completed byte counts, url, target
 * folder, file name and status. DownloadTask keeps one per run. It updates status and
 * completedSize through the setters and sets totalSize directly before each stored update.
 */
package app.callshow.storage;

/**
 * One row of table_download: a download's id, sizes, where it is saved and its DownloadTask status.
 */
public class DownloadInfo {
    public String downloadId;
    public long totalSize;
    public long completedSize;
    public String url;
    public String saveDirPath;
    public String fileName;
    public int status;

    public DownloadInfo() {
    }

    /**
     * DownloadTask uses this when no stored row is found, seeding it from the task's own fields.
     */
    public DownloadInfo(String downloadId, long totalSize, long completedSize, String url, String saveDirPath, String fileName, int status) {
        this.downloadId = downloadId;
        this.totalSize = totalSize;
        this.completedSize = completedSize;
        this.url = url;
        this.saveDirPath = saveDirPath;
        this.fileName = fileName;
        this.status = status;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
