package app.context;

/**
 * Hands on one value when it is known.
 */
public interface ValueCallback {
    void onValue(String value);
}
