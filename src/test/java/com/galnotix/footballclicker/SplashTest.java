/*
 * Drives the splash screen through Robolectric. Each test builds it with start(), lets simulated
 * time pass with run or handOn, answers the sign-in screen or clicks dialog buttons, and asserts
 * which screen the splash starts next. Process-wide state lives longer than one activity, so it is
 * set back before and after each test: the default time zone, the signed-in user, the Play
 * services result and the remote version. Within a test, close() ends one launch before start()
 * begins the next, so settings and choices made in the first launch are read by the second. run
 * and handOn take started intents off the list, so each screen request is seen once.
 */
package com.galnotix.footballclicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.galnotix.footballclicker.ui.activities.game.GameActivity;
import com.galnotix.footballclicker.ui.activities.introduction.IntroductionActivity;
import com.galnotix.footballclicker.ui.activities.splash.SplashActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import unnamed.AuthCredentialFactory;
import unnamed.DisplayUtils;
import unnamed.GameDataManager;
import unnamed.RemoteConfigClient;
import unnamed.SettingsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash from its start: its art, jingle and launch gate, the sign-in with its answers and
 * errors, the version check, and the hand-on to the introduction or the game.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The zone is captured when the test object is built, before atHour moves it; tearDown puts it
     * back so later tests read the real clock.
     */
    private final TimeZone timeZone = TimeZone.getDefault();
    /**
     * Holds the current launch; each start() replaces it, so the helpers always act on the latest
     * splash.
     */
    private ActivityController<SplashActivity> splash;

    @Before
    public void setUp() {
        Host.prepare();
        // The jingle is longer than the wait for the sign-in screen.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // With the provider above, any source reports a 10000 ms duration and prepares at once, so
        // the jingle is still playing when it is checked after the sign-in answer.
        resetServices();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
        // Reset again afterwards so that a test that signs in or changes the Play services result
        // leaves nothing behind for the next test in the process.
        resetServices();
    }

    /** The stand-ins keep their state for the process: signed out, Play services there, no update. */
    private static void resetServices() {
        FirebaseAuth.getInstance().signOut();
        GoogleApiAvailability.getInstance().setResultCode(ConnectionResult.SUCCESS);
        // Version 0 is below the game's own version, 32, so no update offer holds the launch.
        RemoteConfigClient.getInstance().setLong("game_version_android", 0);
    }

    @Test
    public void firstLaunchSignsInAndOpensTheIntroduction() {
        // At 20:00 the bird phrase takes the night colour, since 18:00 onward counts as night.
        atHour(20);
        start();
        SplashActivity activity = splash.get();
        assertEquals(activity.getColor(R.color.bird_phrase_night), ((TextView) activity.findViewById(R.id.text_bird_phrase)).getCurrentTextColor());
        // The sign-in screen is requested within the first 1000 ms of simulated time, and run
        // returns its intent.
        Intent signIn = run(1000);
        // A result that carries an id token signs the user in, even though answerSignIn reports
        // RESULT_CANCELED as the result code.
        answerSignIn(signIn, new Intent().putExtra("id_token", "token"));
        assertEquals(1f, activity.findViewById(R.id.splash_header).getAlpha(), 0);
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        // The sign-in screen's pause does not stop the jingle.
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(activity, "mediaPlayer")).isPlaying());
        // The intro animations are still running.
        assertNull(run(2000));
        // handOn polls in 200 ms steps, so the introduction is started some time after the first
        // 3000 ms; by then the opaque cloud is shown and the splash is finishing.
        assertOpens(IntroductionActivity.class, handOn());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_cloud_opaque_left).getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchOpensTheGameWithTheChosenTransition() {
        // At noon the phrase keeps its day colour, unlike the night case above.
        atHour(12);
        SettingsStore settings = GameDataManager.getInstance().getSettingsData();
        // The introduction is marked shown and a user is already signed in, so neither the
        // introduction nor the sign-in screen comes first: the first started intent is the game.
        settings.markIntroductionShown();
        signedIn();
        start();
        assertNotEquals(splash.get().getColor(R.color.bird_phrase_night), ((TextView) splash.get().findViewById(R.id.text_bird_phrase)).getCurrentTextColor());
        Intent next = handOn();
        assertOpens(GameActivity.class, next);
        assertTrue(next.getBooleanExtra("cloud_animation", false));
        // With the default settings, the platform transition is switched off and the
        // cloud_animation extra is set.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);

        close();
        // commit writes synchronously, and initSettings is called after the write so the next
        // launch sees both switches off.
        settings.edit().putBoolean("cloudAnimation", false).putBoolean("startupSound", false).commit();
        GameDataManager.getInstance().initSettings();
        start();
        // With the startup sound off, no MediaPlayer is created at all; the field is read by
        // reflection.
        assertNull(ReflectionHelpers.getField(splash.get(), "mediaPlayer"));
        next = handOn();
        assertOpens(GameActivity.class, next);
        // Without the cloud animation, the extra is left out rather than set to false.
        assertFalse(next.hasExtra("cloud_animation"));
    }

    @Test
    public void nightIsFrom18To759() {
        // Each pair checks one edge: 7 is the last night hour, 8 the first day hour, 17 the last
        // day hour and 18 the first night hour.
        atHour(7);
        assertTrue(DisplayUtils.isNightTime());
        atHour(8);
        assertFalse(DisplayUtils.isNightTime());
        atHour(17);
        assertFalse(DisplayUtils.isNightTime());
        atHour(18);
        assertTrue(DisplayUtils.isNightTime());
    }

    @Test
    public void cancelledSignInOffersRetrySkipAndDontRemind() {
        start();
        // A 12501 answer brings up the dialog with the retry, skip and don't-remind buttons.
        answerSignIn(run(1000), status(12501));
        click(R.id.button_repeat);
        // Retry asks for the sign-in screen again at once: its intent is already waiting after the
        // click's 500 ms, so run(0) finds it.
        answerSignIn(run(0), status(12501));
        click(R.id.button_skip);
        assertOpens(IntroductionActivity.class, handOn());

        // Skip asks again at the next launch; "don't remind" does not.
        close();
        start();
        answerSignIn(run(1000), status(12501));
        click(R.id.button_skip_and_dont_remind);
        assertOpens(IntroductionActivity.class, handOn());
        close();
        start();
        // If the sign-in had been asked again, handOn would return that intent first and
        // assertOpens would fail; the introduction opening directly shows it was not asked.
        assertOpens(IntroductionActivity.class, handOn());
    }

    @Test
    public void failedSignInShowsItsToastAndGoesOn() {
        start();
        // Status 7 ends with the no-internet toast, and the launch goes on without any button
        // press.
        answerSignIn(run(1000), status(7));
        assertOpens(IntroductionActivity.class, handOn());
        assertEquals(string(R.string.activity_splash_no_internet_connection), Host.toastText());

        close();
        start();
        answerSignIn(run(1000), status(12500));
        assertOpens(IntroductionActivity.class, handOn());
        assertEquals(string(R.string.activity_splash_unexpected_error), Host.toastText());

        // Play services that cannot be fixed (16: API unavailable), and no network: no sign-in.
        close();
        // Set before start(), so the splash's own Play services check sees it.
        GoogleApiAvailability.getInstance().setResultCode(16);
        start();
        // No sign-in intent is started here; handOn's first intent is already the introduction.
        assertOpens(IntroductionActivity.class, handOn());
        assertEquals(string(R.string.activity_splash_play_services_not_supported), Host.toastText());

        close();
        GoogleApiAvailability.getInstance().setResultCode(ConnectionResult.SUCCESS);
        // With no active network, the splash skips the sign-in and shows the same toast as status
        // 7.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        assertOpens(IntroductionActivity.class, handOn());
        assertEquals(string(R.string.activity_splash_no_internet_connection), Host.toastText());
    }

    @Test
    public void resolvablePlayServicesErrorOffersFixAndSkip() {
        // Result code 2, unlike 16 below, leads to a dialog with a Fix button after the first
        // second.
        GoogleApiAvailability.getInstance().setResultCode(2);
        start();
        Host.idle(1000);
        click(R.id.button_fix);
        // Fix shows the Play services error dialog as the latest dialog; dismissing it leaves the
        // splash waiting.
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        error.dismiss();
        // Five seconds pass with nothing started, so the launch stays held until a choice is made.
        assertNull(run(5000));
        click(R.id.button_skip);
        assertOpens(IntroductionActivity.class, handOn());
    }

    @Test
    public void newerVersionHoldsTheLaunchUntilUpdateOrSkip() {
        signedIn();
        // 33 is above the game's own version 32, so the update offer holds the launch: 8000 ms
        // pass with nothing started.
        RemoteConfigClient.getInstance().setLong("game_version_android", 33);
        start();
        assertNull(run(8000));
        click(R.id.button_update);
        // Update sends the player to the store page through a market: URI, and then the launch
        // continues.
        assertEquals("market://details?id=com.galnotix.footballclicker", run(0).getDataString());
        assertOpens(IntroductionActivity.class, handOn());

        close();
        start();
        assertNull(run(8000));
        click(R.id.button_skip);
        assertOpens(IntroductionActivity.class, handOn());

        // The game's own version, 32, is not newer.
        close();
        RemoteConfigClient.getInstance().setLong("game_version_android", 32);
        start();
        assertOpens(IntroductionActivity.class, handOn());
        // No fragment was ever added under the update tag.
        assertNull(splash.get().getSupportFragmentManager().findFragmentByTag("newVersionAvailableFragment"));
    }

    @Test
    public void closedSplashStopsItsLaunchCheck() {
        start();
        // After the first second the splash is finished and destroyed.
        Host.idle(1000);
        splash.get().finish();
        close();
        // Counted after destruction: three more seconds add no log line, so the check ended with
        // the activity.
        int checks = launchChecks();
        Host.idle(3000);
        assertEquals(checks, launchChecks());
    }

    @Test
    public void hiddenSplashWaitsAndChecksOnceAgainWhenShown() {
        start();
        splash.pause();
        // Paused right after setup, the splash logs no check for a whole second.
        int checks = launchChecks();
        Host.idle(1000);
        assertEquals(checks, launchChecks());
        // After two resumes with a pause between them, the next second logs exactly two more
        // checks.
        splash.resume().pause().resume();
        checks = launchChecks();
        Host.idle(1000);
        assertEquals(checks + 2, launchChecks());
    }

    private void start() {
        // setup() takes the activity through create, start, resume and visible, as a launch does.
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** The platform pauses, stops and destroys the splash once it has handed on. */
    private void close() {
        splash.pause().stop().destroy();
    }

    /** Lets ms pass and returns the screen the splash has asked for since, if any. */
    private Intent run(long ms) {
        Host.idle(ms);
        // getNextStartedActivity removes the intent it returns, so the same request is not
        // reported twice.
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    private Intent handOn() {
        // Polls up to 50 steps of 200 ms, which is 10 s of simulated time, and returns null if
        // nothing was started; assertOpens then fails on it.
        for (int i = 0; i < 50; i++) {
            Intent next = run(200);
            if (next != null) return next;
        }
        return null;
    }

    private static void assertOpens(Class<? extends Activity> screen, Intent intent) {
        // Compares class names, because the started intents name their target by component.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The sign-in screen covers the splash while it shows, then delivers its result. */
    private void answerSignIn(Intent signIn, Intent result) {
        // The result arrives while the splash is paused and before it resumes, the order the
        // platform uses for onActivityResult.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        splash.pause();
        // RESULT_CANCELED is passed for every answer; what follows depends on the extras of
        // result, as the id_token and status_code answers in the tests show.
        shadowOf(splash.get()).receiveResult(signIn, Activity.RESULT_CANCELED, result);
        splash.resume();
        // Gives the splash a second to act on the answer.
        Host.idle(1000);
    }

    private static Intent status(int code) {
        // status_code carries the sign-in status number in the result extras.
        return new Intent().putExtra("status_code", code);
    }

    private static void signedIn() {
        // Signs in before start(), so the splash finds a current user and asks for no sign-in.
        FirebaseAuth.getInstance().signInWithCredential(AuthCredentialFactory.getCredential("token", null));
    }

    private void click(int id) {
        Host.dialogView(splash.get(), id).performClick();
        // The half second lets the click's posted work run before the next step.
        Host.idle(500);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static int launchChecks() {
        int checks = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The splash logs this message at each launch check; tests compare the count before
            // and after a wait.
            if ("Splash Activity check initialization".equals(item.msg)) checks++;
        }
        return checks;
    }

    /** Moves the default time zone so that the clock now shows the given hour. */
    private static void atHour(int hour) {
        // The hour now on the UTC clock, for example 3 at 03:40 UTC.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset in hours, folded into -12..11: for hour 20 at 03 UTC, floorMod(20 - 3 + 12,
        // 24) - 12 = 5 - 12 = -7, and 03 - 7 wraps to 20.
        int offset = Math.floorMod(hour - utcHour + 12, 24) - 12;
        // A fixed-offset zone in milliseconds with no daylight time, so the local hour equals hour
        // as long as the UTC hour does not change between these lines.
        TimeZone.setDefault(new SimpleTimeZone(offset * 3600000, "hour" + hour));
    }
}
