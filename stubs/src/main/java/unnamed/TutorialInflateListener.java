package unnamed;

import android.view.View;

/**
 * Stands in for FancyShowCaseView's OnViewInflateListener: receives the tutorial overlay's layout
 * once it is inflated and added.
 */
public interface TutorialInflateListener {
    void onViewInflated(View view);
}
