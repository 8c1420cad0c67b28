package app.event;

import android.os.Bundle;

/**
 * key: library_state -> the library's state (default or not) as it loads its categories
 */
public class LibraryState extends BaseEvent {
    public LibraryState() {
        super("library_state", new Bundle());
    }

    public LibraryState setState(String state) {
        params.putString("state", state);
        return this;
    }

    public LibraryState setType(String type) {
        params.putString("type", type);
        return this;
    }

    public LibraryState setDuration(int duration) {
        params.putInt("duration", duration);
        return this;
    }
}
