package com.galnotix.footballclicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnotix.footballclicker.ui.activities.game.GameActivity;
import com.galnotix.footballclicker.ui.activities.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.StartupTask;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric, shared by the start example and the tests: it plays sounds,
 * runs the looper with the clock, answers the sign-in screen and starts the screens that the app
 * asks for.
 */
final class Host {

    private Host() {
    }

    static void prepare() {
        // Every sound is a 1 s clip that is ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Frames come with the clock, as on a device, not ahead of it.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Lets ms of the app's time pass, giving its background threads a moment on each step. */
    static void idle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Starts the splash and returns the screen that it hands on to. The sign-in screen, when the
     * splash asks for it, is closed with the given status (12501: cancelled) and the splash's
     * dialog is answered with the given button.
     */
    static Activity launch(int signInStatus, int dialogButton) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            idle(200);
            Intent started = shadowOf(splash.get()).getNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                // The sign-in screen belongs to another app.
                shadowOf(splash.get()).receiveResult(started, Activity.RESULT_CANCELED, new Intent().putExtra("status_code", signInStatus));
                idle(1000);
                dialogView(splash.get(), dialogButton).performClick();
            } else {
                next = started;
            }
        }
        if (next == null) throw new AssertionError("the splash handed on to no screen");
        return start(next);
    }

    /** Starts the activity that an intent names, as the host does, and lets it settle. */
    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(3000);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Loads the game as the splash does, with its StartupTask. */
    static void loadGame() {
        new StartupTask().execute();
        for (long start = System.currentTimeMillis(); !Game.getInstance().isGameStarted() && System.currentTimeMillis() - start < 60000; ) {
            idle(100);
        }
        assertTrue(Game.getInstance().isGameStarted());
    }

    /** Starts a screen of the loaded game. */
    static Activity open(Class<? extends Activity> type) {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The game screen, started as the splash hands on to it once the game is loaded. */
    static Activity game() {
        loadGame();
        return open(GameActivity.class);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the last toast (the game's toasts show their text after their icon). */
    static String toastText() {
        ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
        return ((TextView) toast.getChildAt(toast.getChildCount() - 1)).getText().toString();
    }

    /** A view in one of the activity's dialog fragments. */
    static View dialogView(Activity activity, int id) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            View view = fragment.getView() == null ? null : fragment.getView().findViewById(id);
            if (view != null) return view;
        }
        throw new AssertionError("no dialog shows view " + id);
    }

    static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // A view animation (an overlay's fade-in) starts at the first frame that draws it, so the
        // screen is drawn once, and again as it shows half a second later.
        root.draw(new Canvas(bitmap));
        idle(500);
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
