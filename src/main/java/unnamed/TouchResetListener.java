/*
 * Resets the idle timer on each first-finger touch down and returns false, so the view still
 * handles the touch as usual.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class TouchResetListener implements View.OnTouchListener {

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            IdleTimer.getInstance().reset();
        }

        return false;
    }
}
