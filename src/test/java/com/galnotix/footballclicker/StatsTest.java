package com.galnotix.footballclicker;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnotix.footballclicker.ui.activities.stats.StatisticsFragment;
import com.galnotix.footballclicker.ui.activities.stats.StatsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import unnamed.ClothesManager;
import unnamed.ExerciseShop;
import unnamed.GameDataManager;
import unnamed.StartupTask;
import unnamed.StatsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

}
