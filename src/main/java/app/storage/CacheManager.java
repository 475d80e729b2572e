/*
 * Keeps one CacheDao for the whole process. It is built lazily from the application context, so
 * the holder does not keep an Activity alive, and release clears it so that the next getInstance
 * builds a new one.
 */
package app.storage;

import android.content.Context;

public class CacheManager {
    private static CacheManager instance = null;

    public CacheDao cacheDao = null;

    private CacheManager(Context context) {
        cacheDao = new CacheDao(context);
    }

    public static CacheManager getInstance(Context context) {
        if (instance == null)
            instance = new CacheManager(context.getApplicationContext());
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.releaseResources();
            instance = null;
        }
    }

    public CacheDao getCacheDao() {
        return cacheDao;
    }

    private void releaseResources() {
    }
}
