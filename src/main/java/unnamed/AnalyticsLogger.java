/*
 * Sends a named custom event to Crashlytics Answers with no attributes.
 */
package unnamed;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class AnalyticsLogger {

    public static void log(String event) {
        Answers.getInstance().logCustom(new CustomEvent(event));
    }
}
