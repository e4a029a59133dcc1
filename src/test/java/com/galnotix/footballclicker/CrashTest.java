/*
 * Drives a crash from start to finish: the splash screen opens, an exception is thrown on the main
 * looper and handed to the default uncaught-exception handler, and the test checks that the crash
 * screen was started and the process killed. On the crash screen it opens the details dialog,
 * copies the report, closes the dialog and restarts into the splash screen.
 */
package com.galnotix.footballclicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.galnotix.footballclicker.ui.activities.CrashActivity;
import com.galnotix.footballclicker.ui.activities.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** An uncaught exception in the app opens the crash screen, which shows, copies and restarts. */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void crashOpensTheCrashScreen() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The lambda runs when the main looper is next idled, not at this call.
        new Handler(Looper.getMainLooper()).post(() -> {
            throw new IllegalStateException("test crash");
        });
        // fail throws AssertionError, not IllegalStateException, so if idling does not rethrow the
        // crash the catch is skipped and the test fails.
        try {
            Host.idle(100);
            fail("the app did not crash");
        } catch (IllegalStateException crash) {
            // What the platform does with an exception the main thread does not catch.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), crash);
        }
        // The application's shadow records the activity that the handler started.
        Intent crashScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), crashScreen.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        Activity crash = Host.start(crashScreen);
        AlertDialog details = moreInfo(crash);
        assertTrue(shadowOf(details).getMessage().toString().contains("test crash"));
        details.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.idle(100);
        ClipboardManager clipboard = (ClipboardManager) crash.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("test crash"));
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
        // A new details dialog is opened before its positive button is tried, and that dialog must
        // close.
        details = moreInfo(crash);
        details.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertFalse(details.isShowing());

        crash.findViewById(R.id.restart_button).performClick();
        // 500 ms lets the restart go through before the started intent is read from the crash
        // activity's shadow.
        Host.idle(500);
        assertEquals(SplashActivity.class.getName(), shadowOf(crash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crash.isFinishing());
    }

    /**
     * Taps the more-info button, gives the dialog 500 ms to show and returns the most recent
     * AlertDialog, which is the one that tap opened.
     */
    private static AlertDialog moreInfo(Activity crash) {
        crash.findViewById(R.id.button_more_info).performClick();
        Host.idle(500);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
