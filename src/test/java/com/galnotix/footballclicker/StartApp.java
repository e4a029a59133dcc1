package com.galnotix.footballclicker;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start, as its host runs it: Game from the manifest, then the launcher SplashActivity.
 * A person cancels the sign-in screen and skips it, the introduction shows; they skip its
 * questions and tap Play; at the next launch the game screen shows. Each screen is printed and
 * saved to target/ as a phone's 1080x1920 screen shows it. Run it with
 * `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.prepare();
        Activity introduction = Host.launch(12501, R.id.button_skip);
        show(introduction, "target/start-1.png");
        for (int id : new int[]{R.id.button_skip_group_1, R.id.button_skip_group_2, R.id.button_play}) {
            introduction.findViewById(id).performClick();
            Host.idle(1000);
        }
        show(Host.launch(12501, R.id.button_skip), "target/start-2.png");
    }

    private static void show(Activity activity, String file) throws Exception {
        Host.screenshot(activity, file);
        System.out.println("Showing " + activity.getClass().getSimpleName() + " (screenshot " + file + ")");
    }
}
