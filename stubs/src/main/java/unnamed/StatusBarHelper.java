package unnamed;

import android.content.Context;

/**
 * Stands in for FancyShowCaseView's Utils.getStatusBarHeight: the system's status bar height in
 * pixels, or 0 when the system names none.
 */
public class StatusBarHelper {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
