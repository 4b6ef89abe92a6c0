/*
 * Runs download tasks on a fixed pool of five threads, tracking each task by id in tasks and its
 * Future in futures. addTask registers and submits a new task, storing a record through
 * DownloadDao when none exists. start resumes a paused task or rebuilds one from its stored record
 * via loadTask. Both constructors call initialize, which builds the executor, the futures map and
 * the shared DownloadDao that addTask hands to each task.
 */
package app.callshow.storage;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadManager {
    public Map<String, Future> futures;
    public ExecutorService executor = null;//线程池
    /**
     * Read only in initialize; changing it later does not resize the existing pool.
     */
    public int maxThreads = 5;
    public Context context;
    public Map<String, DownloadTask> tasks = new HashMap();
    public static DownloadManager instance = null;
    public DownloadDao dao = null;

    /**
     * Leaves context null, and initialize passes that null to DownloadDao.
     */
    public DownloadManager() {
        initialize();
    }

    public DownloadManager(Context context) {
        this.context = context;
        initialize();
    }


    /**
     * @Description: 添加下载任务
     */
    public DownloadTask addTask(DownloadTask taskItem, DownloadListener listener) {
        DownloadTask existingTask = tasks.get(taskItem.id);
        if (existingTask != null) {
            // A paused or downloading task is kept and returned; any other existing task is
            // replaced by taskItem.
            if (existingTask.status == DownloadTask.STATUS_PAUSE
                    || existingTask.status == DownloadTask.STATUS_DOWNLOADING) {
                Log.d("IJRFDSHUL", "task already exist");
                return existingTask;
            } else {
                tasks.remove(taskItem.id);
            }
        }
        tasks.put(taskItem.id, taskItem);
        // Set before the record is built, so a newly stored record carries STATUS_WAIT.
        taskItem.status = DownloadTask.STATUS_WAIT;
        taskItem.dao = dao;
        if (listener != null) {
            taskItem.listeners.add(listener);
        }
        // When a record is already cached nothing is written; otherwise dao.update finds no entry
        // and inserts one.
        if (loadTask(taskItem.id) == null) {
            DownloadInfo info = new DownloadInfo(taskItem.id, taskItem.totalSize, taskItem.completedSize, taskItem.url, taskItem.saveDirPath, taskItem.fileName, taskItem.status);
            dao.update(info);
        }
        Future future = executor.submit(taskItem);
        futures.put(taskItem.id, future);
        // A newly queued task yields null, while an already paused or downloading task is
        // returned, so callers can tell the two cases apart.
        return null;
    }

    public final void initialize() {
        executor = Executors.newFixedThreadPool(maxThreads);
        futures = new HashMap<>();
        dao = new DownloadDao(context);
    }

    /**
     * Resubmits a known task only when paused; an unknown id is rebuilt from its stored record,
     * else null.
     */
    public DownloadTask start(String id) {
        DownloadTask d = tasks.get(id);
        if (d != null) {
            // Any other status leaves the known task untouched and it is returned as is.
            if (d.status == DownloadTask.STATUS_PAUSE) {
                d.status = -1;
                Future future = executor.submit(d);
                futures.put(d.id, future);
            }
        } else {
            // Unlike addTask, this path assigns no dao and adds no listener to the rebuilt task.
            d = loadTask(id);
            if (d != null) {
                d.status = -1;
                tasks.put(id, d);
                Future future = executor.submit(d);
                futures.put(d.id, future);
            }
        }
        return d;
    }

    public DownloadTask loadTask(String id) {
        // Consults only the dao's cache, using the same hash-code key as findById, and never
        // queries the table.
        DownloadInfo info = dao.infoCache.get(id.hashCode());
        if (info != null) {
            DownloadTask task = new DownloadTask();
            task.status = info.status;
            task.id = info.downloadId;
            task.url = info.url;
            task.fileName = info.fileName;
            task.saveDirPath = info.saveDirPath;
            task.completedSize = info.completedSize;
            // The task keeps the cached DownloadInfo object itself, so task and cache share one
            // instance.
            task.info = info;
            task.totalSize = info.totalSize;
            return task;
        }
        return null;
    }
}
