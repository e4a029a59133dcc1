/*
 * Seek bar that lets a drag start only from the thumb: a touch-down elsewhere is refused, so
 * tapping the track never makes the value jump, while gestures begun on the thumb get the normal
 * seek bar handling.
 */
package com.galnotix.footballclicker.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoSkipSeekBar extends AppCompatSeekBar {

    public NoSkipSeekBar(Context context) {
        super(context);
    }

    public NoSkipSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSkipSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isTouchOnThumb(MotionEvent e) {
        Rect thumbRect = getThumb().getBounds();
        // Widens the hit area by half the thumb width on the left and a full width on the right,
        // keeping its height; a 40 px thumb at 100–140 accepts 80–180.
        int horizontalAreaBuffer = (thumbRect.right - thumbRect.left) / 2;
        Rect touchRect = new Rect(thumbRect.left - horizontalAreaBuffer, thumbRect.top,
                thumbRect.right + 2 * horizontalAreaBuffer, thumbRect.bottom);
        return touchRect.contains((int) e.getX(), (int) e.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isEnabled() || getThumb() == null) {
            return super.onTouchEvent(e);
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isTouchOnThumb(e)) {
                    return super.onTouchEvent(e);
                } else {
                    // Refusing the down event means the rest of this gesture is not delivered
                    // here.
                    return false;
                }

            case MotionEvent.ACTION_UP:
                return super.onTouchEvent(e);

            default:
                return super.onTouchEvent(e);
        }
    }
}
