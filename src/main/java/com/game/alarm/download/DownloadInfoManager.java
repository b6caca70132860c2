/*
 * Keeps download records in an SQLite table with one row per package name, with a map in front of
 * it so that each package has one shared DownloadInfo object per run. findByPackageName reads the
 * map first, then the table, and puts what it loads into the map. saveDownloadInfo writes the row
 * and the map together, and deleteInstallInfo removes both. The static helpers derive an APK's
 * path from its url, launch an installed package, and push a record snapshot to the
 * DownloadUIHandler listeners. DownloadService builds the one instance and hands it out through
 * getDownloadInfoManager.
 */
package com.game.alarm.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.game.alarm.download.listener.DownloadListener;
import com.zenvono.pay.PaySdk;
import com.zenvono.pay.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the download records in SQLite, one row per package name. A record read here is kept in
 * memory, so the running download and the buttons share the same object.
 */
public class DownloadInfoManager extends SQLiteOpenHelper {

    private static final String TABLE = "download_info";

    /**
     * Holds every record found or saved in this run, keyed by package name. Callers get these very
     * objects, not copies, so the size and state a DownloadTask writes are seen at once by any
     * holder of the record.
     */
    private final Map<String, DownloadInfo> records = new HashMap<String, DownloadInfo>();

    DownloadInfoManager(Context context) {
        super(context, "game_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // package_name is the primary key, so the CONFLICT_REPLACE insert in saveDownloadInfo
        // overwrites a package's single row instead of adding a second one. The booleans are
        // stored as 0 or 1.
        db.execSQL("CREATE TABLE " + TABLE + " (package_name TEXT PRIMARY KEY, id TEXT, name TEXT, url TEXT,"
                + " file_path TEXT, total_size INTEGER, downloaded_size INTEGER, state INTEGER,"
                + " installed INTEGER, updating INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the cached object if there is one. Otherwise it loads the row, caches it and returns
     * it. It returns null only when neither the map nor the table has the package.
     */
    public synchronized DownloadInfo findByPackageName(String packageName) {
        DownloadInfo info = records.get(packageName);
        if (info != null) {
            return info;
        }
        Cursor c = getReadableDatabase().query(TABLE, null, "package_name = ?", new String[]{packageName},
                null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            info = new DownloadInfo();
            info.packageName = packageName;
            info.id = c.getString(c.getColumnIndexOrThrow("id"));
            info.name = c.getString(c.getColumnIndexOrThrow("name"));
            info.downloadUrl = c.getString(c.getColumnIndexOrThrow("url"));
            info.filePath = c.getString(c.getColumnIndexOrThrow("file_path"));
            info.totalSize = c.getLong(c.getColumnIndexOrThrow("total_size"));
            info.downloadedSize = c.getLong(c.getColumnIndexOrThrow("downloaded_size"));
            info.state = c.getInt(c.getColumnIndexOrThrow("state"));
            // Any non-zero integer reads back as true, matching the 1 that saveDownloadInfo
            // writes.
            info.installed = c.getInt(c.getColumnIndexOrThrow("installed")) != 0;
            info.updating = c.getInt(c.getColumnIndexOrThrow("updating")) != 0;
        } finally {
            c.close();
        }
        // Not in memory means written by an earlier run: a download that was waiting or loading
        // then is stopped now, its bytes on disk.
        if (info.state == 1 || info.state == 2) {
            info.state = 3;
        }
        // The object is cached after the state is changed, so the change to 3 happens once per
        // run. The table row keeps the old 1 or 2 until the next saveDownloadInfo.
        records.put(packageName, info);
        return info;
    }

    public synchronized void saveDownloadInfo(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("package_name", info.packageName);
        values.put("id", info.id);
        values.put("name", info.name);
        values.put("url", info.downloadUrl);
        values.put("file_path", info.filePath);
        values.put("total_size", info.totalSize);
        values.put("downloaded_size", info.downloadedSize);
        values.put("state", info.state);
        values.put("installed", info.installed ? 1 : 0);
        values.put("updating", info.updating ? 1 : 0);
        // Every column is written each time, so a save always stores the whole object as it is at
        // that moment.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Putting the object in the map replaces any older object for the package. For example,
        // startDownload with a changed url builds a new record, and from then on that new one is
        // what findByPackageName returns.
        records.put(info.packageName, info);
    }

    /**
     * Deletes the downloaded APK of this url; the record stays.
     */
    public void removeDownload(Context context, String url) {
        // The record keeps its downloadedSize and state. The next DownloadTask run measures the
        // file, finds it gone, and starts again from byte zero.
        new File(getFilePath(context, url)).delete();
    }

    /**
     * Forgets the package's record.
     */
    public synchronized void deleteInstallInfo(String packageName) {
        getWritableDatabase().delete(TABLE, "package_name = ?", new String[]{packageName});
        records.remove(packageName);
    }

    /** Where the APK of this url is written. */
    static String getFilePath(Context context, String url) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is not available, so the APK then
        // goes to a "download" folder in internal storage.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        // The name depends only on the url's hash code, so the same url maps to the same file on
        // every run. This is what lets a later run resume from the bytes already written.
        return new File(dir, Integer.toHexString(url.hashCode()) + ".apk").getPath();
    }

    /**
     * Starts the installed package's launch activity.
     */
    public static void open(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtils.show(context, PaySdk.getString("af_open_failed"));
            return;
        }
        // The context may be the application context rather than an activity, and starting an
        // activity from a non-activity context needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Tells the download listeners that the package's record now reads installed, so buttons
     * bound to it show the open text.
     */
    public static void onAppInstalled(Context context, String packageName) {
        DownloadService service = DownloadService.getService(context);
        DownloadInfo info = DownloadService.getDownloadInfoManager(context).findByPackageName(packageName);
        if (info == null) {
            return;
        }
        // The listeners are copied into an array first, so a listener that registers or
        // unregisters during onUpdate does not disturb the loop. Each listener gets its own
        // snapshot, and the record itself is not changed here.
        for (DownloadListener listener : service.getUIHandler().getListeners().toArray(new DownloadListener[0])) {
            if (listener != null) {
                listener.onUpdate(info.copy());
            }
        }
    }
}
