/*
 * Runs GameActivity under Robolectric as a player would, entering through Host.launch and the
 * splash's skip button, and reads results from the views, the shared preferences,
 * GameDataManager's stores and ExerciseShop. Some of the app's work runs on worker threads and
 * real-time timers, so the tests mix Host.idle, which advances the main looper's clock, with
 * waitReal and polling loops that give those threads real time. Each polling loop has a cap, so a
 * result that never comes fails an assertion instead of hanging the test. Private fields such as
 * the music service's player and the ball's touch handler are read by reflection through field.
 */
package com.galnotix.footballclicker;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnotix.footballclicker.helpers.notifications.NotificationPublisher;
import com.galnotix.footballclicker.ui.activities.game.GameActivity;
import com.galnotix.footballclicker.utils.sound.BackgroundMusicService;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AchievementManager;
import unnamed.AuthCredentialFactory;
import unnamed.BackgroundMoneyHelper;
import unnamed.BallTouchHandler;
import unnamed.Counter;
import unnamed.DatabaseNode;
import unnamed.DatabaseReference;
import unnamed.ExerciseShop;
import unnamed.FreshProcess;
import unnamed.GameDataManager;
import unnamed.GameSave;
import unnamed.Item;
import unnamed.MoneyCounter;
import unnamed.QueueableDialog;
import unnamed.SoundManager;
import unnamed.StatsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game screen as a person uses it: the splash hands on to it once the introduction has been
 * recorded (and, but for the tutorial's test, the tutorial is done).
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Both marks are written after FreshProcess.start, so they are in place before any screen
     * opens; firstRunTutorial removes the tutorial key again to see the tutorial.
     */
    @Before
    public void setUp() throws Exception {
        Host.prepare();
        FreshProcess.start();
        GameDataManager.getInstance().getSettingsData().markIntroductionShown();
        prefs().edit().putBoolean("game_tutorial_shown", true).commit();
    }

    @Test
    public void tapTheBall() throws Exception {
        // A signed-in player 10 clicks short of 1000; the store holds their country's five shards.
        GameDataManager.getInstance().getStatsData().edit().putInt("clicks", 990).commit();
        GameDataManager.getInstance().getSettingsData().setSelectedCountry("ru");
        FirebaseAuth.getInstance().signInWithCredential(AuthCredentialFactory.getCredential("token", null));
        FragmentActivity game = (FragmentActivity) Host.launch(12501, R.id.button_skip);
        ViewGroup ballLayout = game.findViewById(R.id.ball_layout);

        // Combo 10 takes 7 + 7 + 8 + 8 + 8 + 8 + 9 + 9 + 9 + 9 = 82 taps. It unlocks the first combo
        // achievement: its banner shows for 5 s and the stats badge counts it until it is claimed.
        ball(game).stopComboDecay();
        // Each tap is a down and an up event, with 100 ms idled after every second tap and once
        // more at the end, so 82 taps advance the looper by 41 × 100 + 100 = 4200 ms.
        tap(game, 82);
        // The achievement banner is found by its fragment tag.
        assertNotNull(game.getSupportFragmentManager().findFragmentByTag("ANotification"));
        assertEquals("1", Host.text(game, R.id.stats_badge));
        assertEquals("10%", Host.text(game, R.id.text_combo));
        // The taps' coins, texts and counts come from a worker thread.
        StatsStore stats = GameDataManager.getInstance().getStatsData();
        // Waits up to 300 × 10 ms = 3 s of real time for the worker to count all taps: 990 + 82 =
        // 1072.
        for (int t = 0; t < 300 && stats.getClicks() < 1072; t++) Thread.sleep(10);
        Host.idle(100);
        // The newest floating text is the ball layout's last child.
        assertEquals("+1.1", ((TextView) ballLayout.getChildAt(ballLayout.getChildCount() - 1)).getText().toString());
        // 5000 ms outlasts the banner's 5 s, so its fragment is gone afterwards.
        Host.idle(5000);
        assertNull(game.getSupportFragmentManager().findFragmentByTag("ANotification"));
        assertEquals(1072, stats.getClicks());
        // The five country shards, read in one transaction, together hold a count of 1.
        assertEquals(1, countryCount());
        assertEquals(10, stats.getMaxCombo());
        assertTrue(AchievementManager.getInstance().getGroup(1).isAchievementDone(2));
        BigDecimal balance = new BigDecimal(ExerciseShop.getInstance().getMainCurrencyText());
        assertTrue(balance.compareTo(new BigDecimal(82)) > 0);
        assertEquals(balance.toString(), Host.text(game, R.id.game_score));
        // The sound pool is a private field of SoundManager; either click sound counts, since the
        // test does not fix which one plays.
        SoundPool sounds = (SoundPool) field(SoundManager.getInstance(), "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.ball_click_1) || shadowOf(sounds).wasResourcePlayed(R.raw.ball_click_2));
        // Without taps the combo decays after three idle seconds; once taps resume, it waits three
        // idle seconds again.
        ball(game).startComboDecay();
        // Polls up to 100 × 100 ms = 10 s of real time for the first decay step to show "5%".
        for (int t = 0; t < 100 && !Host.text(game, R.id.text_combo).equals("5%"); t++) waitReal(100);
        // The handler's live counter of taps since the last decay, read by reflection.
        AtomicInteger taps = (AtomicInteger) field(ball(game), "tapsSinceDecay");
        for (int times : new int[]{4, 8}) {
            tap(game, times);
            // After each burst, waits up to 400 × 5 ms = 2 s for the counter to drain to zero, so
            // the next burst starts from a clean count.
            for (int t = 0; t < 400 && taps.get() > 0; t++) Thread.sleep(5);
        }
        String combo = Host.text(game, R.id.text_combo);
        // Two real seconds stay inside the three idle seconds, so the combo text must not have
        // changed.
        waitReal(2000);
        assertEquals(combo, Host.text(game, R.id.text_combo));
        // Without taps the combo decays to nothing; the taps of that second are saved.
        for (int t = 0; t < 600 && !Host.text(game, R.id.text_combo).equals(" "); t++) waitReal(100);
        assertEquals(" ", Host.text(game, R.id.text_combo));
        assertTrue(stats.getMaxClicksPerSecond() > 0);
        // Once claimed (on the stats screen) it no longer counts.
        stats.markAchievementReceived(AchievementManager.getInstance().getGroup(0).getAchievement(1).getName());
        // A new game screen reads the badge again; with the claim recorded it shows "0".
        assertEquals("0", Host.text(Host.start(new Intent(app, game.getClass())), R.id.stats_badge));
    }

    @Test
    public void leaveRightAfterATap() throws Exception {
        Host.loadGame();
        // Built directly, without the splash, on the game state Host.loadGame prepared; 3000 ms
        // lets the screen settle.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        Host.idle(3000);
        StatsStore stats = GameDataManager.getInstance().getStatsData();
        long clicks = stats.getClicks();
        // A single down event is enough to count as a tap here.
        game.get().findViewById(R.id.ball).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The tap's worker posts its floating text; the screen is gone before the looper runs it.
        for (int t = 0; t < 300 && stats.getClicks() == clicks; t++) Thread.sleep(10);
        // Waits up to 3 s for the worker to count the tap, then tears the screen down before
        // idling, so the posted floating text runs against a destroyed activity.
        game.pause().stop().destroy();
        Host.idle(100);
        // The tap is counted exactly once, and the late work causes no failure.
        assertEquals(clicks + 1, stats.getClicks());
    }

    @Test
    public void passiveIncome() throws Exception {
        // The first exercise at level 2 gives the player an income from the start.
        saved().edit().putInt(GameSave.exerciseKey(1), 2).commit();
        FragmentActivity game = (FragmentActivity) Host.launch(12501, R.id.button_skip);
        String start = ExerciseShop.getInstance().getMainCurrencyText();
        // Polls up to 10 s of real time for the balance text to move.
        for (int t = 0; t < 100 && ExerciseShop.getInstance().getMainCurrencyText().equals(start); t++) waitReal(100);
        assertTrue(new BigDecimal(ExerciseShop.getInstance().getMainCurrencyText()).compareTo(new BigDecimal(start)) > 0);
        // Leaving the app stops the income and saves the balance and the time.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        // 600 ms of real time lets the pause's save finish before the saved values are read.
        waitReal(600);
        String left = ExerciseShop.getInstance().getMainCurrencyText();
        assertEquals(left, GameDataManager.getInstance().getGameData().getGameBalance().toString());
        assertTrue(GameDataManager.getInstance().getGameData().isGameFinished());
        // Two more real seconds with no change show that the income ticks really stopped.
        waitReal(2000);
        assertEquals(left, ExerciseShop.getInstance().getMainCurrencyText());
    }

    @Test
    public void scoreIncomeAndBadges() throws Exception {
        // A starting balance of 1000 coins and 7 donate coins, plus the first exercise at level 2.
        saved().edit().putString("gameBalance", "1000").putString("donateBalance", "7").putInt(GameSave.exerciseKey(1), 2).commit();
        FragmentActivity game = (FragmentActivity) Host.launch(12501, R.id.button_skip);
        // The balance stands still once the income ticks stop.
        MoneyCounter.getInstance().stop();
        waitReal(200);
        assertEquals(ExerciseShop.getInstance().getFormattedMainCurrency(), Host.text(game, R.id.game_score));
        assertTrue(new BigDecimal(Host.text(game, R.id.game_score)).compareTo(new BigDecimal(1000)) >= 0);
        assertEquals(ExerciseShop.getInstance().getTotalIncome().toString(), Host.text(game, R.id.game_income));
        assertEquals("7", Host.text(game, R.id.donate_currency));
        // The shop badge counts the exercises whose main cost is within the balance, as affordable
        // works it out.
        assertEquals(String.valueOf(affordable()), Host.text(game, R.id.shop_badge));
        // With no achievement done, the stats badge is hidden.
        assertEquals(View.INVISIBLE, game.findViewById(R.id.stats_badge).getVisibility());
        // The shop badge follows the balance every 4 s.
        ExerciseShop.getInstance().addMainCurrency(new BigDecimal(5000));
        // 4000 ms covers one badge refresh, so the count follows the extra 5000 coins.
        Host.idle(4000);
        assertEquals(String.valueOf(affordable()), Host.text(game, R.id.shop_badge));
    }

    @Test
    public void menuAndItsDialogs() throws Exception {
        FragmentActivity game = (FragmentActivity) Host.launch(12501, R.id.button_skip);
        // Menu position 3 is the changelog; its list must have more than one entry.
        menu(game, 3);
        RecyclerView changelog = (RecyclerView) Host.dialogView(game, R.id.recycler_view);
        assertTrue(changelog.getAdapter().getItemCount() > 1);
        Host.dialogView(game, R.id.button_back).performClick();
        Host.idle(1000);
        // Position 4 is the other-games dialog; its view button opens a store page with the market
        // scheme.
        menu(game, 4);
        Host.dialogView(game, R.id.button_view).performClick();
        Host.idle(1000);
        assertEquals("market://details?id=com.example.othergame", shadowOf(game).getNextStartedActivity().getDataString());
        // Position 1 opens the settings on the language page and finishes the game screen, so a
        // new one is started below.
        menu(game, 1);
        assertTrue(shadowOf(game).getNextStartedActivity().getBooleanExtra("lang_fragment", false));
        assertTrue(game.isFinishing());
        game = (FragmentActivity) Host.start(new Intent(app, game.getClass()));
        // Exit asks first, then schedules the reminders, saves and ends the process.
        menu(game, 5);
        ExerciseShop.getInstance().addMainCurrency(new BigDecimal(42));
        Host.dialogView(game, R.id.button_yes).performClick();
        Host.idle(1000);
        for (int alarm : new int[]{0, 1, 2, 3, 100})
            assertNotNull(PendingIntent.getBroadcast(app, alarm, new Intent(app, NotificationPublisher.class), PendingIntent.FLAG_NO_CREATE));
        assertEquals("42", GameDataManager.getInstance().getGameData().getGameBalance().toString());
        assertTrue(GameDataManager.getInstance().getGameData().isGameFinished());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void ratePrompt() throws Exception {
        // From the 25th launch on, once the first play-time achievement is done.
        GameDataManager.getInstance().getStatsData().markAchieved(AchievementManager.getInstance().getGroup(2).getAchievement(1));
        // The counter is set to 24 so that this launch counts as the 25th.
        prefs().edit().putInt("rate_num_of_access", 24).commit();
        FragmentActivity game = (FragmentActivity) Host.launch(12501, R.id.button_skip);
        // Polls up to 5 s of looper time for the rate dialog's fragment.
        for (int t = 0; t < 50 && game.getSupportFragmentManager().findFragmentByTag("rate_fragment") == null; t++) Host.idle(100);
        Host.dialogView(game, R.id.button_later).performClick();
        Host.idle(1000);
        // Choosing later resets the launch counter to 0.
        assertEquals(0, prefs().getInt("rate_num_of_access", -1));
        for (int stars : new int[]{2, 4}) {
            // Each round restores the 25th-launch state and clears the disabled flag, so the
            // prompt shows again.
            prefs().edit().putInt("rate_num_of_access", 24).remove("rate_disabled").commit();
            game = (FragmentActivity) Host.start(new Intent(app, game.getClass()));
            Host.idle(1000);
            View bar = Host.dialogView(game, R.id.rating_bar);
            View star = ((ViewGroup) bar).getChildAt(stars - 1);
            // Taps the horizontal middle of the chosen star child; a star spanning 100 to 140 is
            // tapped at x = 120.
            float x = (star.getLeft() + star.getRight()) / 2f;
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
            Host.dialogView(game, R.id.button_rate).performClick();
            Host.idle(1000);
            // Ratings below 3 open a mail intent from the activity, and 3 or more open the store
            // from the application, so the intent is looked for on the matching shadow.
            Intent opened = stars < 3 ? shadowOf(game).getNextStartedActivity() : shadowOf(app).getNextStartedActivity();
            assertEquals(stars < 3 ? "mailto" : "market", opened.getData().getScheme());
            // Rating either way turns further prompts off.
            assertTrue(prefs().getBoolean("rate_disabled", false));
        }
    }

    @Test
    public void rewardedVideo() throws Exception {
        FragmentActivity game = (FragmentActivity) Host.launch(12501, R.id.button_skip);
        BigDecimal reward = ExerciseShop.getInstance().getVideoReward();
        BigDecimal before = new BigDecimal(ExerciseShop.getInstance().getMainCurrencyText());
        assertEquals(View.VISIBLE, game.findViewById(R.id.button_video).getVisibility());
        game.findViewById(R.id.button_video).performClick();
        Host.idle(1000);
        Host.dialogView(game, R.id.button_double).performClick();
        Host.idle(1000);
        // Doubling adds exactly the video reward once to the balance read before the tap.
        assertEquals(before.add(reward), new BigDecimal(ExerciseShop.getInstance().getMainCurrencyText()));
    }

    @Test
    public void firstRunTutorial() throws Exception {
        // Without the key, the tutorial offer shows on launch.
        prefs().edit().remove("game_tutorial_shown").commit();
        Activity game = Host.launch(12501, R.id.button_skip);
        // The tutorial's overlay is a QueueableDialog added to the decor view; yes starts the
        // steps.
        QueueableDialog shown = overlay(game);
        game.getWindow().getDecorView().findViewById(R.id.button_yes).performClick();
        // Four spotlight steps, each closed by a touch.
        for (int step = 0; step < 4; step++) {
            // Each step waits up to 5 s for an overlay that is a different object from the one
            // last touched.
            for (int t = 0; t < 50 && overlay(game) == shown; t++) Host.idle(100);
            shown = overlay(game);
            assertNotNull(shown);
            shown.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        Host.idle(2000);
        assertNull(overlay(game));
        // Finishing the tutorial stores its key, so a new game screen shows no overlay.
        assertTrue(prefs().getBoolean("game_tutorial_shown", false));
        game = Host.start(new Intent(app, game.getClass()));
        assertNull(overlay(game));
    }

    @Test
    public void idlePenaltyAfterShopAndBack() throws Exception {
        saved().edit().putInt(GameSave.exerciseKey(1), 2).commit();
        FragmentActivity game = (FragmentActivity) Host.launch(12501, R.id.button_skip);
        // Going to the shop and back leads to a new game screen started by the shop.
        game.findViewById(R.id.button_shop).performClick();
        Host.idle(1000);
        Activity shop = Host.start(shadowOf(game).getNextStartedActivity());
        shop.onBackPressed();
        Host.idle(1000);
        game = (FragmentActivity) Host.start(shadowOf(shop).getNextStartedActivity());
        BigDecimal income = ExerciseShop.getInstance().getTotalIncome();
        // 180 000 ms is three minutes of looper time with no taps; the timeout dialog must then
        // show, and the income must be lower.
        Host.idle(180_000);
        assertNotNull(game.getSupportFragmentManager().findFragmentByTag("timeout_fragment"));
        assertTrue(ExerciseShop.getInstance().getTotalIncome().compareTo(income) < 0);
        Host.dialogView(game, R.id.button_back).performClick();
        Host.idle(1000);
        // Closing the timeout dialog brings the income back to its value before the idle time.
        assertEquals(income, ExerciseShop.getInstance().getTotalIncome());
    }

    @Test
    public void offlineIncome() throws Exception {
        long away = 600;
        // A stop time 600 s ago with the game marked finished makes the launch pay 10 minutes of
        // offline income.
        saved().edit().putInt(GameSave.exerciseKey(1), 2).putLong("stopTime", System.currentTimeMillis() - away * 1000)
                .putBoolean("gameFinished", true).commit();
        FragmentActivity game = (FragmentActivity) Host.launch(12501, R.id.button_skip);
        // The expected amount is taken from the same helper for the same 600 s.
        BigDecimal income = BackgroundMoneyHelper.getInstance().calculateBackgroundMoney(away);
        assertTrue(income.signum() > 0);
        assertTrue(((TextView) Host.dialogView(game, R.id.text)).getText().toString().contains(income.toString()));
        assertTrue(new BigDecimal(ExerciseShop.getInstance().getMainCurrencyText()).compareTo(income) >= 0);
        // A video doubles it.
        MoneyCounter.getInstance().stop();
        waitReal(200);
        BigDecimal before = new BigDecimal(ExerciseShop.getInstance().getMainCurrencyText());
        Host.dialogView(game, R.id.button_double).performClick();
        Host.idle(1000);
        // Doubling adds the offline amount once more, and its button is then hidden.
        assertEquals(before.add(income), new BigDecimal(ExerciseShop.getInstance().getMainCurrencyText()));
        assertEquals(View.GONE, Host.dialogView(game, R.id.button_double).getVisibility());
        // The next absence's dialog starts undoubled: the single amount, the Double button, and
        // the interstitial that it was to show once it closes.
        Host.dialogView(game, R.id.button_back).performClick();
        Host.idle(1000);
        GameDataManager.getInstance().getGameData().setStopTime(System.currentTimeMillis() - away * 1000);
        GameDataManager.getInstance().getGameData().setGameFinished(true);
        // A second absence is set up by hand and its dialog shown again directly.
        BackgroundMoneyHelper.getInstance().showBackgroundMoneyFragment(game, true);
        Host.idle(1000);
        assertFalse(((TextView) Host.dialogView(game, R.id.text)).getText().toString().contains("x2"));
        assertEquals(View.VISIBLE, Host.dialogView(game, R.id.button_double).getVisibility());
        Host.dialogView(game, R.id.button_back).performClick();
        Host.idle(1000);
        // The most recent broadcast asks for an interstitial.
        assertEquals("INTERSTITIAL", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void music() throws Exception {
        // A late player with the combo upgrade at its last level in the last environment, so
        // combo 50 comes in about 200 taps; the floating texts are off.
        saved().edit().putInt("upgrade_combo", 10).putInt("activeEnvironment", 2).commit();
        // Floating texts are off here, so the 215 taps do not run into the live-text limit that
        // tap describes.
        GameDataManager.getInstance().getSettingsData().setGamePopupText(false);
        FragmentActivity game = (FragmentActivity) Host.launch(12501, R.id.button_skip);
        // The game screen asked for the music service; it is created from that intent so it starts
        // as the app started it.
        Robolectric.buildService(BackgroundMusicService.class, shadowOf(app).getNextStartedService()).create();
        Host.idle(100);
        assertTrue(playing("main"));
        // field with a null owner reads the service's static player.
        MediaPlayer player = (MediaPlayer) field(null, "mediaPlayer");
        // The player's volume is the setting divided by 200; a setting of 100 gives 0.5.
        assertEquals(GameDataManager.getInstance().getSettingsData().getMusicVolume() / 200f, shadowOf(player).getLeftVolume(), 1e-6);
        ball(game).stopComboDecay();
        tap(game, 215);
        // Polls up to 30 s of real time for the action theme.
        for (int t = 0; t < 300 && !playing("action"); t++) waitReal(100);
        assertTrue(playing("action"));
        // The combo decays below 50, and the main theme comes back; it pauses when the app leaves
        // the foreground.
        ball(game).startComboDecay();
        // Polls up to 60 s for the decay to drop the combo and bring the main theme back.
        for (int t = 0; t < 600 && !playing("main"); t++) waitReal(100);
        assertTrue(playing("main"));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        waitReal(600);
        // The player is read again because the service may hold a different one by now.
        assertFalse(((MediaPlayer) field(null, "mediaPlayer")).isPlaying());
    }

    @Test
    public void musicGoesBackToWhereTheMainThemeWas() throws Exception {
        // Releasing first makes the service start with a new player.
        BackgroundMusicService.releasePlayer();
        Robolectric.buildService(BackgroundMusicService.class).create();
        // 400 ms of play puts the main theme at 400 ms before the switch.
        Host.idle(400);
        BackgroundMusicService.playActionTheme();
        switchTrack();
        Host.idle(300);
        BackgroundMusicService.playMainTheme();
        switchTrack();
        MediaPlayer player = (MediaPlayer) field(null, "mediaPlayer");
        assertEquals(theme("main"), shadowOf(player).getDataSource());
        // After the detour through the action theme, the main theme resumes at 400 ms, where it
        // left off, not at the start.
        assertEquals(400, player.getCurrentPosition());
    }

    /** The fade-out runs on a timer for about 2 s; the looper's clock stands still meanwhile. */
    private static void switchTrack() throws InterruptedException {
        // 2500 ms of real sleep outlasts the fade, then the looper runs what the fade's timer
        // posted.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True only while a player runs and its source is the named theme.
     */
    private boolean playing(String theme) throws Exception {
        MediaPlayer player = (MediaPlayer) field(null, "mediaPlayer");
        return player.isPlaying() && theme(theme).equals(shadowOf(player).getDataSource());
    }

    private DataSource theme(String name) {
        // Builds the data source for the raw resource theme_ plus the name, the form compared with
        // the player's source.
        return DataSource.toDataSource(app, Uri.parse("android.resource://com.galnotix.footballclicker/raw/theme_" + name));
    }

    /**
     * Parses the shown balance text and counts the exercises whose main cost is within it.
     */
    private static int affordable() {
        int count = 0;
        BigDecimal balance = new BigDecimal(ExerciseShop.getInstance().getMainCurrencyText());
        for (Item exercise : ExerciseShop.getInstance().getExercises())
            if (exercise.getMainCost().compareTo(balance) <= 0) count++;
        return count;
    }

    /**
     * Opens the menu, waits 1 s, taps the item at the given adapter position and waits again;
     * findViewHolderForAdapterPosition gives null for an item not laid out.
     */
    private static void menu(Activity game, int position) {
        game.findViewById(R.id.button_menu).performClick();
        Host.idle(1000);
        RecyclerView items = (RecyclerView) Host.dialogView(game, R.id.recycler_view);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.idle(1000);
    }

    /**
     * Returns the first QueueableDialog among the decor's children, or null when none is showing.
     */
    private static QueueableDialog overlay(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i) instanceof QueueableDialog) return (QueueableDialog) decor.getChildAt(i);
        return null;
    }

    /** The combo decays in real seconds with fewer than 4 taps, so it is held while a test taps. */
    private static BallTouchHandler ball(Activity game) throws Exception {
        // The game screen keeps its touch handler in the private field ballTouchListener.
        return (BallTouchHandler) field(game, "ballTouchListener");
    }

    private SharedPreferences prefs() {
        // The app's own preferences file holds the tutorial, rate and other flags these tests set.
        return app.getSharedPreferences("com.galnotix.footballclicker", Context.MODE_PRIVATE);
    }

    private static GameSave saved() {
        return GameDataManager.getInstance().getGameData();
    }

    /**
     * With a null owner the field is looked up on BackgroundMusicService and read as a static
     * field.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = (owner == null ? BackgroundMusicService.class : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * One of the five count shards kept for the country "ru".
     */
    private static DatabaseNode shard(int i) {
        return DatabaseReference.getInstance().collection("countries-top").document("ru").collection("shards").document(String.valueOf(i));
    }

    private static long countryCount() {
        // A one-element array lets the transaction's lambda add to the sum.
        long[] sum = {0};
        DatabaseReference.getInstance().runTransaction(t -> {
            for (int i = 0; i < 5; i++) sum[0] += t.get(shard(i)).toObject(Counter.class).count;
            return null;
        });
        return sum[0];
    }

    /** Two taps per 100 ms of the app's time: fewer than 60 floating texts live, or taps earn nothing. */
    private static void tap(Activity game, int times) {
        View ball = game.findViewById(R.id.ball);
        for (int i = 0; i < times; i++) {
            ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            // Idles 100 ms after every second tap, so 10 taps advance the looper 500 ms plus the
            // final 100 ms.
            if (i % 2 == 1) Host.idle(100);
        }
        Host.idle(100);
    }

    /** Lets ms pass in real time too, for the app's timers and threads that count it. */
    private static void waitReal(long ms) throws InterruptedException {
        // Each round sleeps 50 ms of real time and then advances the looper by 50 ms, so 600 ms is
        // 12 rounds and both clocks move together.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
