/*
 * Declares a callback that receives a holder, its position and optional update types.
 */
package app.ui2;

public interface ItemCallback<T> {
    void onUpdate(T holder, int position, Integer... types);
}
