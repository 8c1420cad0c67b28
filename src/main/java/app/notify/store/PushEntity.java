/*
 * Holds one push row as plain fields with a getter and setter each and no other logic. contents
 * and extension are kept as a list and a map here, the types that ContentsConverter and
 * ExtensionConverter turn into JSON text. Nothing checks values or keeps rules between fields, so
 * any combination can be set.
 */
package app.notify.store;

import java.util.List;
import java.util.Map;

/** One scheduled local push (a row of the push table): when it shows, how often it repeats, the ids of its contents and extra values. */
public class PushEntity {
    /**
     * Numeric fields hold 0 and reference fields null until their setters run.
     */
    private int id;
    private long createTime;
    private long pushTime;
    private long randomDelayInterval;
    private String eventId;
    private int repeatCount;
    private long repeatTime;
    private int status;
    private List<String> contents;
    private Map<String, String> extension;
    private int disturbType;

    public int getId() {
        return id;
    }

    /**
     * No setter checks its value; zero and negative numbers are stored as given.
     */
    public void setId(int id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public long getRandomDelayInterval() {
        return randomDelayInterval;
    }

    public void setRandomDelayInterval(long randomDelayInterval) {
        this.randomDelayInterval = randomDelayInterval;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public long getRepeatTime() {
        return repeatTime;
    }

    public void setRepeatTime(long repeatTime) {
        this.repeatTime = repeatTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getContents() {
        return contents;
    }

    public void setContents(List<String> contents) {
        // Keeps the list passed in, not a copy, so later changes by the caller show through
        // getContents; null is accepted.
        this.contents = contents;
    }

    public Map<String, String> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, String> extension) {
        // Keeps the map passed in, not a copy, so later changes show through getExtension; null is
        // accepted.
        this.extension = extension;
    }

    public int getDisturbType() {
        return disturbType;
    }

    public void setDisturbType(int disturbType) {
        this.disturbType = disturbType;
    }
}
