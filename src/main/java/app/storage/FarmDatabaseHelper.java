/*
 * SQLite helper for farm_base.db, which holds only the farm_cache table mapped by CacheEntry. One
 * instance is kept per process and built from the application context. DAOs are cached by the
 * entity's simple class name, so every CacheDao reuses the same RuntimeExceptionDao. Upgrades drop
 * and recreate the table, which discards all cached content.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class FarmDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "farm_base.db";

    /**
     * Raising this number makes existing installs run onUpgrade, which deletes every cached row.
     */
    private static final int DATABASE_VERSION = 1;

    private Map<String, RuntimeExceptionDao> daos;

    private static FarmDatabaseHelper instance;

    public FarmDatabaseHelper(Context context) {
        super(
                context,
                DATABASE_NAME,
                null,
                DATABASE_VERSION
        );

        daos = new HashMap<>();
    }

    /**
     * The application context is taken before the instance is built, so the singleton never holds
     * an Activity. The method lock and the class lock both guard creation.
     */
    public static synchronized FarmDatabaseHelper getInstance(Context context) {
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (FarmDatabaseHelper.class) {
                if (instance == null)
                    instance = new FarmDatabaseHelper(context);
            }
        }

        return instance;
    }

    @Override
    public void close() {
        super.close();

        for (String key : daos.keySet()) {
            RuntimeExceptionDao dao = daos.get(key);
        }
    }

    @Override
    public synchronized RuntimeExceptionDao getRuntimeExceptionDao(Class clazz) {
        RuntimeExceptionDao dao = null;
        String className = clazz.getSimpleName();

        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        if (dao == null) {
            dao = super.getRuntimeExceptionDao(clazz);
            daos.put(className, dao);
        }

        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, CacheEntry.class);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Passing false means errors are not ignored, so a failed drop throws and is rethrown
            // below before the create runs.
            TableUtils.dropTable(connectionSource, CacheEntry.class, false);
            TableUtils.createTable(connectionSource, CacheEntry.class);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }
}
