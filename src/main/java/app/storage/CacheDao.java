/*
 * Key-value access to the farm_cache table through the DAO cached by the shared
 * FarmDatabaseHelper. Reads and deletes run on the caller's thread and swallow exceptions, while
 * saves are passed to Task.runTask as a BackgroundTask.
 */
package app.storage;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.rx.runner.BackgroundTask;
import app.rx.runner.Task;

public class CacheDao {

    private FarmDatabaseHelper databaseHelper;

    private RuntimeExceptionDao<CacheEntry, String> dao = null;

    public CacheDao(Context context) {

        this.databaseHelper = FarmDatabaseHelper.getInstance(context);

        dao = databaseHelper.getRuntimeExceptionDao(CacheEntry.class);
    }

    /**
     * Returns null both when no row has the key and when the query throws, so callers cannot tell
     * the two apart.
     */
    public CacheEntry getEntry(String key) {
        try {
            return dao.queryForId(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void deleteEntry(String key) {
        try {
            dao.deleteById(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * createOrUpdate inserts a new row or overwrites the row with the same key. The write is
     * handed off, so the caller gets no error or completion result.
     */
    public void saveEntry(final CacheEntry entry) {
        Task.runTask(new BackgroundTask() {
            @Override
            public void run() {
                dao.createOrUpdate(entry);
            }
        });
    }

}
