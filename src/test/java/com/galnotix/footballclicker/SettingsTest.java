package com.galnotix.footballclicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.os.Process;

import com.galnotix.footballclicker.ui.activities.splash.SplashActivity;
import com.galnotix.footballclicker.utils.sound.BackgroundMusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.math.BigDecimal;

import unnamed.ExerciseShop;
import unnamed.GameDataManager;
import unnamed.SettingsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen, its dialogs and the reset, reached as a person reaches them: from the
 * game's menu. NATIVE graphics, so that bitmaps are real (recycled ones cannot be drawn from).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void settingsScreen() throws Exception {
        GameDataManager.getInstance().getSettingsData().markIntroductionShown();
        Activity game = Host.launch(12501, R.id.button_skip);
        Activity settings = Host.start(fromMenu(game, 0));
        SettingsStore store = GameDataManager.getInstance().getSettingsData();
        SeekBar music = settings.findViewById(R.id.music_volume);
        assertEquals(35, music.getProgress());

        // The player follows the finger at once; the volume is stored when the finger lifts.
        Robolectric.buildService(BackgroundMusicService.class).create();
        drag(music, 1, false);
        assertEquals(0.5f, shadowOf(player()).getLeftVolume(), 0.001f);
        assertEquals(35, store.getMusicVolume());
        drag(music, 1, true);
        assertEquals(100, store.getMusicVolume());
        assertIcon(settings, R.id.image_music, R.drawable.activity_settings_volume_music_4);
        // At 0 the music goes off and the icon is struck through.
        drag(music, 0, true);
        Host.idle(500);
        assertFalse(Game.getInstance().isMusicEnabled());
        assertEquals(0, store.getMusicVolume());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.image_music_line).getVisibility());

        SeekBar sound = settings.findViewById(R.id.sound_volume);
        drag(sound, 0, true);
        assertEquals(0, store.getSoundVolume());
        settings.findViewById(R.id.param_action_music).performClick();
        assertFalse(store.getActionMusic());

        // Back to the game, and Settings opens again with what was stored.
        settings.onBackPressed();
        game = Host.start(shadowOf(settings).getNextStartedActivity());
        settings = Host.start(fromMenu(game, 0));
        assertEquals(0, ((SeekBar) settings.findViewById(R.id.music_volume)).getProgress());
        assertEquals(0, ((SeekBar) settings.findViewById(R.id.sound_volume)).getProgress());
        assertFalse(((android.widget.Checkable) settings.findViewById(R.id.param_action_music)).isChecked());
    }

    @Test
    public void reset() {
        GameDataManager.getInstance().getSettingsData().markIntroductionShown();
        Activity game = Host.launch(12501, R.id.button_skip);
        ExerciseShop.getInstance().setMainCurrency(new BigDecimal(500));
        GameDataManager.getInstance().getStatsData().incrementItemsBought();
        GameDataManager.getInstance().getSettingsData().setSoundVolume(20);
        Activity settings = Host.start(fromMenu(game, 0));
        settings.findViewById(R.id.button_reset).performClick();
        Host.idle(1000);
        Host.dialogView(settings, R.id.button_yes).performClick();
        Host.idle(500);
        TextView count = (TextView) Host.dialogView(settings, R.id.text2);
        assertEquals("5", count.getText().toString());
        Host.idle(1000);
        assertEquals("4", count.getText().toString());
        Host.idle(4000);

        // At 0 the app starts again from the splash, in a new process.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Host.launch(12501, R.id.button_skip);
        assertEquals("0", ExerciseShop.getInstance().getMainCurrencyText());
        assertEquals(0, GameDataManager.getInstance().getGameData().getGameBalance().intValue());
        assertEquals(0, GameDataManager.getInstance().getStatsData().getItemsBought());
        GameDataManager.getInstance().initSettings();
        assertEquals(20, GameDataManager.getInstance().getSettingsData().getSoundVolume());
        assertTrue(GameDataManager.getInstance().getSettingsData().isIntroductionShown());
    }

    /** Opens the game's menu, picks an item and returns the intent that the game starts. */
    private static Intent fromMenu(Activity game, int item) {
        game.findViewById(R.id.button_menu).performClick();
        Host.idle(1000);
        ((RecyclerView) Host.dialogView(game, R.id.recycler_view)).getChildAt(item).performClick();
        Host.idle(1000);
        return shadowOf(game).getNextStartedActivity();
    }

    /** Drags a seek bar's thumb to one end of its track (0 or 1), lifting the finger or not. */
    private static void drag(SeekBar bar, int end, boolean lift) {
        Rect thumb = bar.getThumb().getBounds();
        float x = end == 0 ? -100 : bar.getWidth() + 100;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, thumb.exactCenterX(), thumb.exactCenterY(), 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, thumb.exactCenterY(), 0));
        if (lift) bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, thumb.exactCenterY(), 0));
    }

    private static void assertIcon(Activity activity, int view, int drawable) {
        assertSame(activity.getDrawable(drawable).getConstantState(),
                ((ImageView) activity.findViewById(view)).getDrawable().getConstantState());
    }

    private static MediaPlayer player() throws Exception {
        Field field = BackgroundMusicService.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(null);
    }
}
