/*
 * Treats the farm_event table like a queue through EventDatabaseHelper: saveEvent stores rows in a
 * BackgroundTask, getPendingEvents reads a batch, and deleteEvents removes the rows a caller has
 * finished with.
 */
package app.storage;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import app.rx.runner.BackgroundTask;
import app.rx.runner.Task;

import java.sql.SQLException;
import java.util.List;

public class EventDao {

    private EventDatabaseHelper databaseHelper;

    private RuntimeExceptionDao<EventEntry, String> dao = null;

    public EventDao(Context context) {

        this.databaseHelper = EventDatabaseHelper.getInstance(context);

        dao = databaseHelper.getRuntimeExceptionDao(EventEntry.class);
    }

    public void deleteEvents(List<EventEntry> list) {
        // Failures here are not caught; RuntimeExceptionDao throws them as unchecked exceptions to
        // the caller.
        dao.delete(list);
    }

    /**
     * Returns at most 10 rows with no ORDER BY. It returns an empty list when the table is empty
     * and null if the query throws, so callers must check for null.
     */
    public List<EventEntry> getPendingEvents() {
        try {
            QueryBuilder<EventEntry, String> query = dao.queryBuilder();
            query = query.limit(10L);
            return query.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveEvent(final EventEntry event) {
        Task.runTask(new BackgroundTask() {
            @Override
            public void run() {
                dao.createOrUpdate(event);
            }
        });
    }
}
