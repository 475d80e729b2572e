/*
 * Keeps one EventDao for the whole process. It is built lazily from the application context, so
 * the holder does not keep an Activity alive, and release clears it so that the next getInstance
 * builds a new one.
 */
package app.storage;

import android.content.Context;

public class EventManager {
    private static EventManager instance = null;

    public EventDao eventDao = null;

    private EventManager(Context context) {
        eventDao = new EventDao(context);
    }

    public static EventManager getInstance(Context context) {
        if (instance == null)
            instance = new EventManager(context.getApplicationContext());
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.releaseResources();
            instance = null;
        }
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    private void releaseResources() {
    }
}
