/*
 * Lets shadow code set a view's background drawable and padding, and ask whether padding applies.
 */
package drawing.shadow;

import android.graphics.drawable.Drawable;

public interface ShadowViewDelegate {
    void setBackgroundDrawable(Drawable background);

    boolean isPaddingEnabled();

    void setShadowPadding(int left, int top, int right, int bottom);
}
