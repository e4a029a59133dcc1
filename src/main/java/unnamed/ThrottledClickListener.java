package unnamed;

import android.view.View;

/**
 * The flag is static, so one click blocks every throttled listener until the posted runnable runs
 * on the UI thread.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    static boolean enabled = true;

    private static final Runnable enableRunnable = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View view) {
        if (enabled) {
            enabled = false;
            view.post(enableRunnable);
            // The flag is cleared before the handler runs, so a click raised inside the handler is
            // dropped.
            onThrottledClick(view);
        }
    }

    public abstract void onThrottledClick(View view);
}
