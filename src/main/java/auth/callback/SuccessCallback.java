/*
 * Callback with no arguments, invoked when an operation succeeds.
 */
package auth.callback;

public interface SuccessCallback {
    void onSuccess();
}
