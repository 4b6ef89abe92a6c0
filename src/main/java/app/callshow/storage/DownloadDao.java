/*
 * Keeps download records in the SQLite table table_download and mirrors them in an in-memory
 * SparseArray keyed by each download id's hash code. The constructor loads every stored row into
 * that cache once. After that, lookups read only the cache, while insert, delete and both update
 * methods write to cache and table together. The update methods choose between UPDATE and INSERT
 * by asking the cache through findById, so that choice is only right while cache and table hold
 * the same ids.
 */
package app.callshow.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseArray;

import java.util.List;

public class DownloadDao {
    public SQLiteDatabase database;
    /**
     * Keyed by downloadId.hashCode(), not by the id string; every method here and
     * DownloadManager.loadTask use that same key.
     */
    public final SparseArray<DownloadInfo> infoCache;//缓存

    public DownloadDao(Context context){
        infoCache=new SparseArray<>();
        DownloadDbHelper downloadDbHelper = new DownloadDbHelper(context);
        // Opening writable creates file_download.db and runs DownloadDbHelper.onCreate the first
        // time.
        database=downloadDbHelper.getWritableDatabase();
        final long begin = System.currentTimeMillis();
        // Reads every row on the constructing thread, so building a DownloadDao does disk I/O
        // there.
        final Cursor cursor = database.rawQuery("SELECT * FROM table_download",null);
        try{
            while(cursor.moveToNext()){
                final DownloadInfo info = new DownloadInfo();
                info.downloadId = cursor.getString(cursor.getColumnIndex("DOWNLOAD_ID"));
                info.totalSize = cursor.getLong(cursor.getColumnIndex("TOTAL_SIZE"));
                info.setCompletedSize(cursor.getLong(cursor.getColumnIndex("COMPLETED_SIZE")));
                info.saveDirPath = cursor.getString(cursor.getColumnIndex("SAVE_DIR_PATH"));
                info.url = cursor.getString(cursor.getColumnIndex("URL"));
                info.fileName = cursor.getString(cursor.getColumnIndex("FILE_NAME"));
                info.setStatus(cursor.getInt(cursor.getColumnIndex("DOWNLOAD_STATUS")));
                // A row whose id has the same hash code as an earlier row replaces that earlier
                // entry in the cache.
                infoCache.put(info.downloadId.hashCode(),info);
            }
        } finally {
            // Runs even if reading a row throws, so the cursor is closed and the elapsed load time
            // in milliseconds is still logged.
            cursor.close();
            Log.i("IJRFDSHUK",String.format("检索时间为：%d 毫秒",System.currentTimeMillis()-begin));
        }

    }

    /**插入数据
     */
    public void insert(DownloadInfo downloadInfo){
        // The caller's object itself is cached, so later changes made to it are seen by findById
        // before any update writes them to the table.
        infoCache.put(downloadInfo.downloadId.hashCode(),downloadInfo);
        database.insert("table_download",null,toContentValues(downloadInfo));
    }

    /**删除数据
     */
    public boolean delete(DownloadInfo downloadInfo){
        infoCache.remove(downloadInfo.downloadId.hashCode());
        // Returns true when at least one row matched; the cache entry is removed either way.
        return database.delete("table_download","DOWNLOAD_ID = ?",new String[]{downloadInfo.downloadId}) != 0;
    }

    /**更新数据
     */
    public void update(DownloadInfo downloadInfo){
        // A null argument is ignored, but a null downloadId throws when hashCode is called.
        if(downloadInfo == null) return;
        // Existence is judged by the cache alone, not by querying the table.
        if(findById(downloadInfo.downloadId)!=null){
            infoCache.remove(downloadInfo.downloadId.hashCode());
            infoCache.put(downloadInfo.downloadId.hashCode(),downloadInfo);
            database.update("table_download",toContentValues(downloadInfo),"DOWNLOAD_ID = ? ",new String[]{downloadInfo.downloadId});
        }else{
            insert(downloadInfo);
        }
    }

    /**把DownloadInfo转换为ContentValues
     */
    public final ContentValues toContentValues(DownloadInfo downloadInfo){
        // Column names must match those created in DownloadDbHelper.onCreate, since the
        // constructor reads the same names back.
        final ContentValues values = new ContentValues();
        values.put("DOWNLOAD_ID",downloadInfo.downloadId);
        values.put("COMPLETED_SIZE",downloadInfo.completedSize);
        values.put("TOTAL_SIZE",downloadInfo.totalSize);
        values.put("SAVE_DIR_PATH",downloadInfo.saveDirPath);
        values.put("URL",downloadInfo.url);
        values.put("FILE_NAME",downloadInfo.fileName);
        values.put("DOWNLOAD_STATUS",downloadInfo.status);
        return values;
    }

    /**根据下载id查找对应的downloadInfo
     */
    public DownloadInfo findById(String downloadId){
        // Returns null when the id was never cached; a null id throws.
        return infoCache.get(downloadId.hashCode());
    }

    /**更新数据
     */
    public void update(List<DownloadInfo> downloadInfos){
        if(downloadInfos==null) return;
        // All rows commit together: if any insert or update throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the table, though cache entries already put
        // remain.
        database.beginTransaction();
        try{
            for (DownloadInfo info:downloadInfos){
                if (findById(info.downloadId)!=null){
                    infoCache.remove(info.downloadId.hashCode());
                    infoCache.put(info.downloadId.hashCode(),info);
                    database.update("table_download",toContentValues(info),"DOWNLOAD_ID = ? ",new String[]{info.downloadId});
                }else{
                    // Does the same work as insert() inline, inside the open transaction.
                    infoCache.put(info.downloadId.hashCode(),info);
                    database.insert("table_download",null,toContentValues(info));
                }
            }
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
    }

}
