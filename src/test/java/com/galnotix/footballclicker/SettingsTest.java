/*
 * Exercises SettingsActivity under Robolectric: the volume seek bars and their icons, the
 * performance, notification and language dialogs, and the reset with its countdown. Tests reach
 * the screen either through fromMenu, which taps the game's menu and returns the intent the game
 * recorded, or by starting the activity directly with Host.start. Seek bars are moved with drag,
 * which sends touch events. Stored values are then read from GameDataManager's SettingsStore, in
 * several tests after initSettings has re-read them. player reads the music service's private
 * static MediaPlayer by reflection, so the service is created before it is called.
 */
package com.galnotix.footballclicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Process;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Checkable;
import android.widget.TextView;

import com.galnotix.footballclicker.ui.activities.settings.SettingsActivity;
import com.galnotix.footballclicker.ui.activities.splash.SplashActivity;
import com.galnotix.footballclicker.utils.sound.BackgroundMusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Locale;

import unnamed.ExerciseShop;
import unnamed.GameDataManager;
import unnamed.LanguageManager;
import unnamed.SettingsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen, its dialogs and the reset, reached as a person reaches them: from the
 * game's menu, or with the intent that the menu builds.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    /**
     * A full round trip: menu, settings, back to the game, then settings again, checking that what
     * was set survives it.
     */
    @Test
    public void settingsScreen() throws Exception {
        // Marking the introduction shown first makes Host.launch hand back a screen with the menu
        // button that fromMenu taps.
        GameDataManager.getInstance().getSettingsData().markIntroductionShown();
        Activity game = Host.launch(12501, R.id.button_skip);
        // Menu item 0 gives the settings intent, which Host.start turns into a running screen.
        Activity settings = Host.start(fromMenu(game, 0));
        SettingsStore store = GameDataManager.getInstance().getSettingsData();
        SeekBar music = settings.findViewById(R.id.music_volume);
        // 35 is the starting progress, and the store keeps it until a finger lifts off the bar.
        assertEquals(35, music.getProgress());

        // The player follows the finger at once; the volume is stored when the finger lifts.
        Robolectric.buildService(BackgroundMusicService.class).create();
        // Dragged to the far end without lifting: the player's left volume already reads 0.5 while
        // the store still says 35.
        drag(music, 1, false);
        assertEquals(0.5f, shadowOf(player()).getLeftVolume(), 0.001f);
        assertEquals(35, store.getMusicVolume());
        // Lifting at the far end stores 100, and the icon shows the top one of the four levels.
        drag(music, 1, true);
        assertEquals(100, store.getMusicVolume());
        assertIcon(settings, R.id.image_music, R.drawable.activity_settings_volume_music_4);
        // At 0 the music goes off and the icon is struck through.
        drag(music, 0, true);
        // At 0, Game's music flag turns off as well as the stored volume.
        assertFalse(Game.getInstance().isMusicEnabled());
        assertEquals(0, store.getMusicVolume());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.image_music_line).getVisibility());

        SeekBar sound = settings.findViewById(R.id.sound_volume);
        drag(sound, 0, true);
        assertEquals(0, store.getSoundVolume());
        // One click turns the action-music option off in the store.
        settings.findViewById(R.id.param_action_music).performClick();
        assertFalse(store.getActionMusic());

        // Back to the game, and Settings opens again with what was stored.
        settings.onBackPressed();
        // Back from settings records a start of the game screen; starting that intent gives the
        // fresh game whose menu is used next.
        game = Host.start(shadowOf(settings).getNextStartedActivity());
        settings = Host.start(fromMenu(game, 0));
        // The new settings screen takes its controls from the store: both bars at 0 and the
        // action-music switch off.
        assertEquals(0, ((SeekBar) settings.findViewById(R.id.music_volume)).getProgress());
        assertEquals(0, ((SeekBar) settings.findViewById(R.id.sound_volume)).getProgress());
        assertFalse(((Checkable) settings.findViewById(R.id.param_action_music)).isChecked());
        // The track images come from the resources' drawable cache, which every screen shares.
        for (int id : new int[]{R.drawable.activity_settings_seekbar_progress, R.drawable.activity_settings_seekbar_background}) {
            // A recycled bitmap here would mean one screen had freed images that other screens
            // still draw from the shared cache.
            assertFalse(((BitmapDrawable) settings.getDrawable(id)).getBitmap().isRecycled());
        }
    }

    @Test
    public void musicOffWhileTheThemeChanges() throws Exception {
        // Started directly, without the game screen, so only the settings screen and the music
        // service are live.
        Activity settings = Host.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        SeekBar music = settings.findViewById(R.id.music_volume);
        Robolectric.buildService(BackgroundMusicService.class).create();
        Host.idle(100);
        // A combo of 50 in the game has begun to fade the main theme out (about 2 s) for the action theme.
        BackgroundMusicService.playActionTheme();
        // The music is switched off while the fade is still running, which is the case under test.
        drag(music, 0, true);
        // A real sleep rather than looper idling, so that wall-clock time passes; 2.5 s covers the
        // roughly 2 s fade, and the idle after it runs anything then queued on the main looper.
        Thread.sleep(2500);
        Host.idle(100);
        // A recorded kill of this process is what the message reports as a crash.
        assertFalse("the app crashed", ShadowProcess.wasKilled(Process.myPid()));

        // Music on again: the themes still change.
        drag(music, 1, true);
        // The service is created again once the music is back on, and the theme change is asked
        // for again.
        Robolectric.buildService(BackgroundMusicService.class).create();
        Host.idle(100);
        BackgroundMusicService.playActionTheme();
        Thread.sleep(2500);
        Host.idle(100);
        // After the wait the player's data source is the action theme's raw resource, so the
        // change went through.
        assertEquals(DataSource.toDataSource(settings, Uri.parse("android.resource://com.galnotix.footballclicker/raw/theme_action")),
                shadowOf(player()).getDataSource());
    }

    @Test
    public void languageDialog() {
        // Settings as the menu's Language item starts it: with the language dialog on top.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("lang_fragment", true);
        // setup runs the activity up to resumed with the intent carrying lang_fragment, which the
        // screen answers by showing the language dialog.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        Host.idle(1000);
        Activity settings = controller.get();
        // Host.dialogView looks the view up in the shown dialog; the list offers eight languages.
        RecyclerView languages = (RecyclerView) Host.dialogView(settings, R.id.recycler_view);
        assertEquals(8, languages.getAdapter().getItemCount());
        // Picking child 3 (German) updates LanguageManager, the default Locale and the stored
        // locale before the dialog is closed.
        languages.getChildAt(3).performClick();
        Host.idle(1000);
        assertEquals(LanguageManager.Language.DE, LanguageManager.getInstance().getCurrentLanguage());
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals("de", GameDataManager.getInstance().getSettingsData().getLocale());

        // Closing the dialog recreates the screen in the new language. (Robolectric's recreate
        // needs the frames that a paused choreographer holds back.)
        ShadowChoreographer.setPaused(false);
        // Closing the dialog makes controller.get() return a new activity instance, whose
        // resources are German.
        Host.dialogView(settings, R.id.button_back).performClick();
        Host.idle(1000);
        assertNotSame(settings, controller.get());
        assertEquals("de", controller.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The recreated screen shows no language dialog, even though it came from the intent that
        // asked for one.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("lang_fragment"));
    }

    @Test
    public void dialogsSaveAtOnce() {
        // Settings as the menu's Settings item starts it: no language dialog.
        Activity settings = Host.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        // Without the extra, the screen holds no fragments at all, so no dialog is open.
        assertTrue(((FragmentActivity) settings).getSupportFragmentManager().getFragments().isEmpty());
        settings.findViewById(R.id.button_performance).performClick();
        Host.idle(1000);
        // One click each on the shop, score and popup-text options; all three read false once the
        // store is re-read at the end.
        for (int id : new int[]{R.id.param_shop, R.id.param_score, R.id.param_popup_text}) {
            Host.dialogView(settings, id).performClick();
        }
        // The dialog is closed with no save button, so the values must already be in the store.
        Host.dialogView(settings, R.id.button_back).performClick();
        Host.idle(1000);
        settings.findViewById(R.id.button_notifications).performClick();
        Host.idle(1000);
        Host.dialogView(settings, R.id.param_notifications).performClick();
        // Picking the language in use changes nothing, and closing the dialog keeps the screen.
        settings.findViewById(R.id.button_language).performClick();
        Host.idle(1000);
        ((RecyclerView) Host.dialogView(settings, R.id.recycler_view)).getChildAt(1).performClick();
        Host.idle(1000);
        Host.dialogView(settings, R.id.button_back).performClick();
        Host.idle(1000);
        assertFalse(settings.isFinishing());

        // initSettings reloads the settings, so the assertions see what was saved and not only
        // what a screen holds in memory.
        GameDataManager.getInstance().initSettings();
        SettingsStore stored = GameDataManager.getInstance().getSettingsData();
        assertFalse(stored.getShopAnimation());
        assertFalse(stored.getScoreAnimation());
        assertFalse(stored.getGamePopupText());
        assertFalse(stored.getNotificationReminder());
        // No locale is stored, because picking the current language saved nothing.
        assertNull(stored.getLocale());
    }

    @Test
    public void volumeIcons() {
        Activity settings = Host.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        // Progress and the icon shown: 0 is struck through, then four levels by quarters.
        int[][] levels = {{0, 1}, {24, 1}, {25, 2}, {49, 2}, {50, 3}, {74, 3}, {75, 4}, {100, 4}};
        for (int[] level : levels) {
            ((SeekBar) settings.findViewById(R.id.music_volume)).setProgress(level[0]);
            ((SeekBar) settings.findViewById(R.id.sound_volume)).setProgress(level[0]);
            Host.idle(1000);
            // The expected icon is looked up by name from the level; level 3 gives
            // activity_settings_volume_music_3.
            assertIcon(settings, R.id.image_music, settings.getResources().getIdentifier("activity_settings_volume_music_" + level[1], "drawable", settings.getPackageName()));
            assertIcon(settings, R.id.image_sound, settings.getResources().getIdentifier("activity_settings_volume_sound_" + level[1], "drawable", settings.getPackageName()));
            // The strike line shows through its alpha: 1 at progress 0, 0 at any other value.
            float struck = level[0] == 0 ? 1 : 0;
            assertEquals(struck, settings.findViewById(R.id.image_music_line).getAlpha(), 0.01f);
            assertEquals(struck, settings.findViewById(R.id.image_sound_line).getAlpha(), 0.01f);
            // Game's music flag follows the music bar: on for any progress above 0.
            assertEquals(level[0] > 0, Game.getInstance().isMusicEnabled());
        }
    }

    @Test
    public void reset() {
        GameDataManager.getInstance().getSettingsData().markIntroductionShown();
        Activity game = Host.launch(12501, R.id.button_skip);
        // Sets state that the reset must clear (coins and the items-bought count) and a sound
        // volume that it must keep.
        ExerciseShop.getInstance().addMainCurrency(new BigDecimal(500));
        GameDataManager.getInstance().getStatsData().incrementItemsBought();
        GameDataManager.getInstance().getSettingsData().setSoundVolume(20);
        Activity settings = Host.start(fromMenu(game, 0));
        settings.findViewById(R.id.button_reset).performClick();
        Host.idle(1000);
        // Yes starts a countdown in text2 that reads 5 about half a second later and 4 one second
        // after that.
        Host.dialogView(settings, R.id.button_yes).performClick();
        Host.idle(500);
        TextView count = (TextView) Host.dialogView(settings, R.id.text2);
        assertEquals("5", count.getText().toString());
        Host.idle(1000);
        assertEquals("4", count.getText().toString());
        // Four more seconds take the countdown to 0, when the restart is triggered.
        Host.idle(4000);

        // At 0 the app starts again from the splash, in a new process.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The splash is started in a new task that clears the old one, and a kill of this process
        // is recorded.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Launching again stands for the fresh start: balance, game data and stats read zero,
        // while the re-read settings keep volume 20 and the introduction flag.
        Host.launch(12501, R.id.button_skip);
        assertEquals("0", ExerciseShop.getInstance().getMainCurrencyText());
        assertEquals(0, GameDataManager.getInstance().getGameData().getGameBalance().intValue());
        assertEquals(0, GameDataManager.getInstance().getStatsData().getItemsBought());
        GameDataManager.getInstance().initSettings();
        assertEquals(20, GameDataManager.getInstance().getSettingsData().getSoundVolume());
        assertTrue(GameDataManager.getInstance().getSettingsData().isIntroductionShown());
    }

    @Test
    public void resetDeclinedOrStopped() {
        // Loads the game data and counts one item bought; the same count read back at the end
        // shows that no reset ran.
        GameDataManager.getInstance().initGameData();
        GameDataManager.getInstance().getStatsData().incrementItemsBought();
        FragmentActivity settings = (FragmentActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        // No closes the dialog.
        settings.findViewById(R.id.button_reset).performClick();
        Host.idle(1000);
        Host.dialogView(settings, R.id.button_no).performClick();
        Host.idle(1000);
        // No removes the dialog's reset_fragment.
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("reset_fragment"));
        // Yes, then Cancel or the back key while counting down, stops the countdown.
        for (boolean backKey : new boolean[]{false, true}) {
            settings.findViewById(R.id.button_reset).performClick();
            Host.idle(1000);
            Host.dialogView(settings, R.id.button_yes).performClick();
            // 2.5 s into the countdown, well before it reaches 0.
            Host.idle(2500);
            if (backKey) {
                ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("reset_fragment")).getDialog()
                        .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                Host.dialogView(settings, R.id.button_yes).performClick();
            }
            // Six seconds is past the point where the reset test's countdown restarted the app;
            // here no intent was recorded and the dialog is gone.
            Host.idle(6000);
            assertNull(settings.getSupportFragmentManager().findFragmentByTag("reset_fragment"));
            assertNull(shadowOf(settings).getNextStartedActivity());
        }
        // Re-reading the game data shows the stat from before the dialogs.
        GameDataManager.getInstance().initGameData();
        assertEquals(1, GameDataManager.getInstance().getStatsData().getItemsBought());
    }

    /** Opens the game's menu, picks an item and returns the intent that the game starts. */
    private static Intent fromMenu(Activity game, int item) {
        // Needs a game screen; the first idle lets the menu dialog show, the second lets the game
        // record the intent that the tapped row starts.
        game.findViewById(R.id.button_menu).performClick();
        Host.idle(1000);
        ((RecyclerView) Host.dialogView(game, R.id.recycler_view)).getChildAt(item).performClick();
        Host.idle(1000);
        return shadowOf(game).getNextStartedActivity();
    }

    /** Drags a seek bar's thumb to one end of its track (0 or 1), lifting the finger or not. */
    private static void drag(SeekBar bar, int end, boolean lift) {
        // The press lands on the thumb's centre so the bar takes the touch as a drag, then moves
        // 100 pixels past either end, which holds the progress at 0 or at the maximum.
        Rect thumb = bar.getThumb().getBounds();
        float x = end == 0 ? -100 : bar.getWidth() + 100;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, thumb.exactCenterX(), thumb.exactCenterY(), 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, thumb.exactCenterY(), 0));
        // Without the up event the drag stays open, and the settings screen stores the volume only
        // on lift, as settingsScreen checks.
        if (lift) bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, thumb.exactCenterY(), 0));
    }

    private static void assertIcon(Activity activity, int view, int drawable) {
        // Drawables loaded from the same resource share one ConstantState, so this matches the
        // resource without comparing pixels.
        assertSame(activity.getDrawable(drawable).getConstantState(),
                ((ImageView) activity.findViewById(view)).getDrawable().getConstantState());
    }

    private static MediaPlayer player() throws Exception {
        // mediaPlayer is a private static field of the service, so it is read by reflection with
        // get(null) and gives whatever player the service last set.
        Field field = BackgroundMusicService.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(null);
    }
}
