/*
 * Runs one download on the calling thread. run loads or builds the DownloadInfo row, picks the
 * resume offset, makes one blocking OkHttp request and streams the body to disk, reporting every
 * step to the listeners. setStatus copies status and byte counts into info and writes it through
 * dao only when the status changes, so per-chunk progress is not stored. Set id, url, saveDirPath
 * and fileName, and optionally dao, before run.
 */
package app.callshow.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads url into saveDirPath/fileName with OkHttp. The bytes go to fileName + ".part" until the
 * end, so a finished file is always whole; a stored row with part of it sends a Range request and
 * appends what the server answers with 206. The listeners hear: onPrepare, onStart, onDownloading
 * (each chunk, with progress), onCompleted, onError.
 */
public class DownloadTask implements Runnable {
    public static final int STATUS_WAIT = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_COMPLETED = 3;
    public static final int STATUS_ERROR = 5;
    /** Paused: DownloadManager.start resumes it. */
    public static final int STATUS_PAUSE = 6;

    /**
     * One client is shared by all tasks, so connections and threads are pooled.
     */
    static final OkHttpClient client = new OkHttpClient();

    public String id;
    public String url;
    public String fileName;
    public String saveDirPath;
    public long totalSize;
    public long completedSize;
    public int status;
    /** Percent done, 0 to 100. */
    public float progress;
    public DownloadInfo info;
    public DownloadDao dao;
    /**
     * Iteration works on a snapshot, so adding a listener during run does not disturb a loop in
     * progress.
     */
    public final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void run() {
        // A stored row wins over the task fields. With no dao or no row, one is built from the
        // fields.
        if (info == null && dao != null) info = dao.findById(id);
        if (info == null) info = new DownloadInfo(id, totalSize, completedSize, url, saveDirPath, fileName, status);
        File part = new File(saveDirPath, fileName + ".part");
        // Resumes only from bytes that are both recorded and on disk. For example, a row saying
        // 5000 with a 3000-byte part file resumes at 3000. With no part file, the download starts
        // over.
        completedSize = part.exists() ? Math.min(info.completedSize, part.length()) : 0;
        setStatus(STATUS_WAIT);
        for (DownloadListener l : listeners) l.onPrepare(this);
        int code = -1;
        try {
            Request.Builder request = new Request.Builder().url(url);
            if (completedSize > 0) request.header("Range", "bytes=" + completedSize + "-");
            try (Response response = client.newCall(request.build()).execute()) {
                code = response.code();
                if (!response.isSuccessful()) throw new IOException("HTTP " + code);
                // A 200 answer to a Range request means the server sent the whole file, so the
                // count restarts. Append is then off, so the part file is overwritten.
                if (code != 206) completedSize = 0;
                ResponseBody body = response.body();
                // For example, resuming at 3000 with 7000 bytes left in the body gives 10000.
                totalSize = completedSize + body.contentLength();
                setStatus(STATUS_START);
                for (DownloadListener l : listeners) l.onStart(this);
                part.getParentFile().mkdirs();
                // Appends only when resuming, so a fresh download truncates any old part file.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part, completedSize > 0)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        completedSize += n;
                        // For example, 2500 of 10000 bytes gives 25.0. A zero total reports 0
                        // instead of dividing by zero.
                        progress = totalSize > 0 ? completedSize * 100f / totalSize : 0f;
                        // Called for each chunk, but it stores only on the first one, since later
                        // calls keep the same status.
                        setStatus(STATUS_DOWNLOADING);
                        for (DownloadListener l : listeners) l.onDownloading(this);
                    }
                }
            }
            // The final name appears only after the whole body is written. A failed rename is
            // reported as an error.
            if (!part.renameTo(new File(saveDirPath, fileName))) throw new IOException("cannot save " + fileName);
            setStatus(STATUS_COMPLETED);
            for (DownloadListener l : listeners) l.onCompleted(this);
        } catch (IOException | RuntimeException e) {
            setStatus(STATUS_ERROR);
            for (DownloadListener l : listeners) l.onError(this, code);
        }
    }

    /** Keeps the row in step: written when the status changes, with the bytes done so far. */
    private void setStatus(int newStatus) {
        boolean changed = newStatus != status;
        status = newStatus;
        info.setStatus(newStatus);
        info.setCompletedSize(completedSize);
        info.totalSize = totalSize;
        if (changed && dao != null) dao.update(info);
    }
}
