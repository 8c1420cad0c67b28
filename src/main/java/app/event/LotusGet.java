/*
 * Builds the lotus_get event; source is a string, and the current, target and plain counts are
 * ints, each written by a chainable setter.
 */
package app.event;

import android.os.Bundle;

/**
 * key: lotus_get -> 领取荷花的事件
 */
public class LotusGet extends BaseEvent {
    public LotusGet() {
        super("lotus_get", new Bundle());
    }

    public LotusGet setSource(String source) {
        params.putString("source", source);
        return this;
    }

    public LotusGet setCurrentCount(int currentCount) {
        params.putInt("current_count", currentCount);
        return this;
    }

    public LotusGet setTargetCount(int targetCount) {
        params.putInt("target_count", targetCount);
        return this;
    }

    /**
     * Writes the count key, independent of current_count and target_count.
     */
    public LotusGet setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
