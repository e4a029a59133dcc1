package com.galnotix.footballclicker;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnotix.footballclicker.ui.activities.stats.AchievementsFragment;
import com.galnotix.footballclicker.ui.activities.stats.StatisticsFragment;
import com.galnotix.footballclicker.ui.activities.stats.StatsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import nl.dionsegijn.konfetti.KonfettiView;
import unnamed.AchievementManager;
import unnamed.ClothesManager;
import unnamed.ExerciseShop;
import unnamed.GameDataManager;
import unnamed.SoundManager;
import unnamed.StartupTask;
import unnamed.StatsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stats screen as a player reaches it from the game: its three pages, the statistics, the
 * dressed player with its share and clothes buttons, and the achievements with their rewards.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatsTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void statisticsPageShowsTheCounters() {
        load();
        StatsStore store = GameDataManager.getInstance().getStatsData();
        for (int i = 0; i < 25; i++) store.registerClick();
        for (int i = 0; i < 135; i++) store.incrementPlayTime();
        store.setMaxCombo(150);
        store.setMaxClicksPerSecond(9);
        ExerciseShop.getInstance().setMainCurrency(new BigDecimal(1000));
        // The first and third exercises earn 0.5 + 10.1 a second; offline, 3% of it.
        ExerciseShop.getInstance().buyExercise(ExerciseShop.getInstance().getExercises().get(0), false, true);
        ExerciseShop.getInstance().buyExercise(ExerciseShop.getInstance().getExercises().get(2), false, true);
        ClothesManager.getInstance().buy(ClothesManager.getInstance().getItemsOfType("t_shirts").valueAt(1));
        Activity stats = Host.start(new Intent(RuntimeEnvironment.getApplication(), StatsActivity.class));
        stats.findViewById(R.id.tab_statistics).performClick();
        Host.idle(1000);
        RecyclerView list = page(stats, StatisticsFragment.class).getView().findViewById(R.id.recycler_view);
        Map<String, String> rows = new HashMap<>();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            Host.idle(100);
            View row = list.getLayoutManager().findViewByPosition(p);
            TextView name = row.findViewById(R.id.statistics_name);
            if (name != null) rows.put(name.getText().toString(), ((TextView) row.findViewById(R.id.statistics_value)).getText().toString());
        }
        assertEquals("25", rows.get("Clicks"));
        assertEquals("2", rows.get("Exercises bought"));
        assertEquals("0", rows.get("Upgrades bought"));
        assertEquals("1", rows.get("Clothes owned"));
        assertEquals("150%", rows.get("Best combo"));
        assertEquals("9", rows.get("Most clicks per second"));
        assertEquals("1", rows.get("Game launches"));
        assertEquals("2h 15min", rows.get("Time played"));
        assertEquals("19/min", rows.get("Offline income"));
        assertEquals(9, rows.size());
    }

    @Test
    public void claimingAnAchievementRewardsItOnce() throws Exception {
        load();
        GameDataManager.getInstance().getStatsData().setMaxCombo(200);
        AchievementManager.getInstance().checkCombo();
        Activity stats = Host.start(new Intent(RuntimeEnvironment.getApplication(), StatsActivity.class));
        stats.findViewById(R.id.tab_achievements).performClick();
        Host.idle(1000);
        RecyclerView list = page(stats, AchievementsFragment.class).getView().findViewById(R.id.recycler_view);
        View prev = stats.findViewById(R.id.button_scroll_prev);
        View next = stats.findViewById(R.id.button_scroll_next);
        // Levels 1 to 4 (rows 2, 4, 6, 8) show; level 5 (row 10) lies below them.
        assertEquals(View.INVISIBLE, prev.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());

        View level1 = list.findViewHolderForAdapterPosition(2).itemView;
        View receive = level1.findViewById(R.id.button_receive);
        assertEquals(View.VISIBLE, receive.getVisibility());
        soundPool().clearPlayed();
        receive.performClick();
        Host.idle(100);
        assertTrue(soundPool().wasResourcePlayed(R.raw.reward));
        assertEquals(1, ((KonfettiView) stats.findViewById(R.id.view_konfetti)).getActiveSystems().size());
        Host.idle(1000);
        receive.performClick();
        Host.idle(1000);
        assertEquals("5", ExerciseShop.getInstance().getDonateCurrencyText());
        assertEquals(View.VISIBLE, level1.findViewById(R.id.achievement_check_mark).getVisibility());

        next.performClick();
        Host.idle(2000);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findLastCompletelyVisibleItemPosition() >= 10);
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(View.INVISIBLE, prev.getVisibility());

        // Level 1's row holder, recycled for level 2 (as when level 1 scrolls away), shows level
        // 2's reward and Receive button, not level 1's check mark.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(2);
        list.getAdapter().bindViewHolder(holder, 2);
        list.getAdapter().bindViewHolder(holder, 4);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.achievement_check_mark).getVisibility());
        for (int id : new int[]{R.id.button_receive, R.id.achievement_reward_amount, R.id.achievement_ball}) {
            assertEquals(View.VISIBLE, holder.itemView.findViewById(id).getVisibility());
            assertEquals(1f, holder.itemView.findViewById(id).getAlpha(), 0f);
        }

        // Back on the page later, level 1 stays claimed.
        stats.finish();
        stats = Host.start(new Intent(RuntimeEnvironment.getApplication(), StatsActivity.class));
        list = page(stats, AchievementsFragment.class).getView().findViewById(R.id.recycler_view);
        level1 = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.GONE, level1.findViewById(R.id.button_receive).getVisibility());
        assertEquals(View.VISIBLE, level1.findViewById(R.id.achievement_check_mark).getVisibility());
        assertEquals("5", ExerciseShop.getInstance().getDonateCurrencyText());
    }

    /** Loads the game as the splash does, with its StartupTask. */
    static void load() {
        new StartupTask().execute();
        for (long start = System.currentTimeMillis(); !Game.getInstance().isGameStarted() && System.currentTimeMillis() - start < 60000; ) {
            Host.idle(100);
        }
        assertTrue(Game.getInstance().isGameStarted());
    }

    private static Fragment page(Activity stats, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) stats).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static org.robolectric.shadows.ShadowSoundPool soundPool() throws Exception {
        Field field = SoundManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(SoundManager.getInstance()));
    }
}
