/*
 * Callbacks for show, hide, reset, message and dark mode toggle events.
 */
package ui.callback;

public interface ViewCallback {
    void onShow();

    void onHide();

    void onReset();

    void onMessage(String message);

    void onToggle(boolean isDarkMode);
}
