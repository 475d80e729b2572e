/*
 * ORMLite row for the farm_event table, identified by a uuid string that the caller supplies.
 * Besides the id it holds an integer action, an int ts, a key/value string pair and a version
 * string, with no defaults or checks.
 */
package app.storage;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "farm_event")
public class EventEntry {

    /**
     * As the id column, this makes EventDao's createOrUpdate replace an existing row when a second
     * event is saved with the same uuid.
     */
    @DatabaseField(columnName ="uuid", id = true)
    private String uuid;

    @DatabaseField(columnName ="action")
    private int action;

    /**
     * Stored as an int, unlike the long ts in CacheEntry, so it holds at most 2147483647. Callers
     * supply whatever value they computed.
     */
    @DatabaseField(columnName ="ts")
    private int ts;

    @DatabaseField(columnName ="key")
    private String key;

    @DatabaseField(columnName ="value")
    private String value;

    @DatabaseField(columnName ="version")
    private String version;

    /**
     * The no-argument constructor lets ORMLite create instances when it reads rows.
     */
    public EventEntry() {
    }

    public EventEntry(String uuid, int action, int ts, String key, String value, String version) {
        this.uuid = uuid;
        this.action = action;
        this.ts = ts;
        this.key = key;
        this.value = value;
        this.version = version;
    }

    public int getAction() {
        return action;
    }

    public String getKey() {
        return key;
    }

    public int getTs() {
        return ts;
    }

    public String getUuid() {
        return uuid;
    }

    public String getValue() {
        return value;
    }

    public String getVersion() {
        return version;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
