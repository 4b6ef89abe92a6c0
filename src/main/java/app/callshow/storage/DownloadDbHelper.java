/*
 * Creates and opens the SQLite file file_download.db at schema version 1 and builds its single
 * table, table_download, the first time the file is made. DownloadDao reads and writes that table
 * using these same column names.
 */
package app.callshow.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {
    public DownloadDbHelper(Context context){
        super(context,"file_download.db",null,1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String dbName = "";

        String createTable = "CREATE TABLE " +
                dbName +
                "table_download" +
                "(" +
                "DOWNLOAD_ID" + " TEXT PRIMARY KEY NOT NULL ," +
                "TOTAL_SIZE" + " INTEGER," +//long
                "COMPLETED_SIZE" + " INTEGER," +//long
                "URL" + " TEXT," +
                "SAVE_DIR_PATH" + " TEXT," +
                "FILE_NAME" + " TEXT," +
                "DOWNLOAD_STATUS" + " INTEGER" +//int
                ");";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
