/*
 * Builds the auto_clean_act event with a new Bundle; chained setters record the action name,
 * available storage as a string, and the two clean counts as ints in the inherited params.
 */
package app.event;

import android.os.Bundle;

/**
 * key: auto_clean_act -> 自动清理交互
 * available_storage: 清理前剩余存储
 * clean_paint_count: 清理的作品个数
 * clean_file_count: 清理的文件夹个数
 */
public class AutoCleanAct extends BaseEvent {
    public AutoCleanAct() {
        super("auto_clean_act", new Bundle());
    }


    public AutoCleanAct setActName(String actName) {
        params.putString("act_name", actName);
        return this;
    }

    /**
     * Takes storage as a String and stores it unchanged, so callers choose its format.
     */
    public AutoCleanAct setAvailableStorage(String availableStorage) {
        params.putString("available_storage", availableStorage);
        return this;
    }

    public AutoCleanAct setCleanFileCount(int cleanFileCount) {
        params.putInt("clean_file_count", cleanFileCount);
        return this;
    }

    public AutoCleanAct setCleanPaintCount(int cleanPaintCount) {
        params.putInt("clean_paint_count", cleanPaintCount);
        return this;
    }
}
