/*
 * ORMLite row for the farm_cache table: a string key as the primary id, the cached content text,
 * and a ts column in milliseconds since the epoch.
 */
package app.storage;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "farm_cache")
public class CacheEntry {

    @DatabaseField(columnName ="key", id = true)
    private String key;

    @DatabaseField(columnName ="content")
    private String content;

    @DatabaseField(columnName ="ts")
    private long ts;

    /**
     * The no-argument constructor lets ORMLite create instances when it reads rows.
     */
    public CacheEntry() {
    }

    /**
     * Sets ts to the current time, so building a fresh entry for an existing key and saving it
     * also refreshes that row's timestamp.
     */
    public CacheEntry(String key, String content) {
        this.key = key;
        this.content = content;
        this.ts = new Date().getTime();
    }

    public String getContent() {
        return content;
    }

    public String getKey() {
        return key;
    }

    public long getTs() {
        return ts;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
