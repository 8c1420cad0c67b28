package usertag;

/**
 * Told of every user tag that is written.
 */
public interface TagListener {
    void onTagChanged(String key, Object value);
}
