/*
 * Shrinks the text size so that one line of text fits the width between the paddings. onDraw runs
 * the adjustment before drawing, needAdjust stops it after one pass, and onSizeChanged turns it
 * back on. The scale never drops below minScale, which is read from XML. An optional callback
 * learns whether the shrunk text fits.
 */
package com.minovex.bussiness.common.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StyleableRes;
import app.util.ValueConsumer;

public class NestTextView extends AppCompatTextView {

    /**
     * Smallest factor the text size may be scaled down by to fit the width.
     */
    private float minScale = 0.5f;
    private ValueConsumer<Boolean> sizeCallback;
    public boolean needAdjust = true;

    public NestTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.NestTextView);
            // The default of 0.5 is used when the attribute is absent, and when there are no
            // attributes at all.
            minScale = ta.getFloat(StyleableRes.NestTextView_minAutoTextScale, 0.5f);
            ta.recycle();
        }

    }

    private void adjustTextSize() {
        if (!needAdjust) {
            return;
        }
        CharSequence text = getText();
        // Empty text leaves needAdjust true, so the check repeats on every draw until text
        // appears.
        if (text.length() > 0) {
            String ts = text.toString();
            Paint textPaint = getPaint();
            float oldTextSize = textPaint.getTextSize();
            float hPadding = getPaddingLeft() + getPaddingRight();
            float textWidth = textPaint.measureText(ts);
            float allowed = getWidth() - hPadding;
            if (textWidth <= allowed) {
                needAdjust = false;
                return;
            }

            // If the text width is bigger than the allowed area width,
            // get the ratio to scale the text
            float textScale = allowed / textWidth;

            // With only 100 px allowed, the ratio 0.333 is raised to 0.5, so the text may still
            // overflow.
            if (textScale < minScale) {
                textScale = minScale;
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, oldTextSize * textScale);

            // measure the text again at the new size
            float newWidth = textPaint.measureText(ts);
            if (sizeCallback != null) {
                sizeCallback.accept(newWidth <= allowed);
            }
            needAdjust = false;
            postInvalidate();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        adjustTextSize();
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The flag is turned back on only when the last pass has finished, which avoids an extra
        // invalidate while an adjustment is still pending.
        if (!needAdjust) {
            needAdjust = true;
            postInvalidate();
        }
    }

    public void setNeedAdjust(boolean needAdjust) {
        this.needAdjust = needAdjust;
    }

}
