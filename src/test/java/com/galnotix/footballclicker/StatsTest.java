/*
 * Exercises the stats screen with Robolectric, reached either from the game's Stats button or
 * opened directly after Host.loadGame has set up the game data. A test first writes state into the
 * game's singletons, such as stats counters, exercises, clothes or achievements. It then opens
 * StatsActivity and reads what its pages show. The ViewPager holds the statistics, main and
 * achievements fragments, which page() finds by type. started() and answerPermission() take the
 * activity's started intents in order, so each assertion reads the next screen or request the
 * stats screen asked for.
 */
package com.galnotix.footballclicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotix.footballclicker.ui.activities.game.GameActivity;
import com.galnotix.footballclicker.ui.activities.shop.ShopActivity;
import com.galnotix.footballclicker.ui.activities.stats.AchievementsFragment;
import com.galnotix.footballclicker.ui.activities.stats.MainFragment;
import com.galnotix.footballclicker.ui.activities.stats.StatisticsFragment;
import com.galnotix.footballclicker.ui.activities.stats.StatsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import nl.dionsegijn.konfetti.KonfettiView;
import unnamed.AchievementManager;
import unnamed.ClothesItem;
import unnamed.ClothesManager;
import unnamed.ExerciseShop;
import unnamed.GameDataManager;
import unnamed.SoundManager;
import unnamed.StatsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stats screen as a player reaches it from the game: its three pages, the statistics, the
 * dressed player with its share and clothes buttons, and the achievements with their rewards.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void statsFromGameThreeTabsAndBack() {
        // Starts from the game screen, as a player does; started() checks that the Stats button
        // asked for StatsActivity, and Host.start launches that intent.
        Activity game = Host.game();
        game.findViewById(R.id.button_stats).performClick();
        Host.idle(1000);
        Activity stats = Host.start(started(game, StatsActivity.class));
        ViewPager pager = stats.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Three pages, opening on the middle one, index 1.
        assertEquals(1, pager.getCurrentItem());
        for (Class<? extends Fragment> page : Arrays.asList(StatisticsFragment.class, MainFragment.class, AchievementsFragment.class)) {
            // Every page's view is already attached to the pager while page 1 shows.
            assertEquals(pager, page(stats, page).getView().getParent());
        }
        int[] tabs = {R.id.tab_statistics, R.id.tab_achievements, R.id.tab_main};
        // Clicking statistics, then achievements, then main moves the pager 1 to 0, 0 to 2, then 2
        // to 1, so every click changes the page and a dead tab would fail.
        int[] pages = {0, 2, 1};
        for (int i = 0; i < tabs.length; i++) {
            stats.findViewById(tabs[i]).performClick();
            Host.idle(1000);
            assertEquals(pages[i], pager.getCurrentItem());
        }
        // Back returns to the game and finishes the stats screen.
        backToGame(stats);
    }

    @Test
    public void statisticsPageShowsTheCounters() {
        Host.loadGame();
        StatsStore store = GameDataManager.getInstance().getStatsData();
        for (int i = 0; i < 25; i++) store.registerClick();
        // 135 play-time steps show as "2h 15min": 135 / 60 is 2 h with 15 min left over, so each
        // step counts as one minute.
        for (int i = 0; i < 135; i++) store.incrementPlayTime();
        store.setMaxCombo(150);
        store.setMaxClicksPerSecond(9);
        // This gives enough main currency for the two exercises bought below.
        ExerciseShop.getInstance().addMainCurrency(new BigDecimal(1000));
        // The first and third exercises earn 0.5 + 10.1 a second; offline, 3% of it.
        ExerciseShop.getInstance().buyExercise(ExerciseShop.getInstance().getExercises().get(0), false, true);
        // Exercises 0 and 2 together earn 0.5 + 10.1 = 10.6 a second; 3% of that is 0.318 a
        // second, times 60 is 19.08, shown as "19/min".
        ExerciseShop.getInstance().buyExercise(ExerciseShop.getInstance().getExercises().get(2), false, true);
        // Buying the second t-shirt gives "Clothes owned" its 1.
        ClothesManager.getInstance().buy(ClothesManager.getInstance().getItemsOfType("t_shirts").valueAt(1));
        Activity stats = Host.open(StatsActivity.class);
        stats.findViewById(R.id.tab_statistics).performClick();
        Host.idle(1000);
        RecyclerView list = page(stats, StatisticsFragment.class).getView().findViewById(R.id.recycler_view);
        Map<String, String> rows = new HashMap<>();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // Scrolling to each row and idling lays it out; findViewByPosition only returns rows
            // that are attached.
            list.scrollToPosition(p);
            Host.idle(100);
            View row = list.getLayoutManager().findViewByPosition(p);
            TextView name = row.findViewById(R.id.statistics_name);
            // Rows without a statistics_name view are skipped; the rest are keyed by their shown
            // English label.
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
        // Exactly nine labelled rows, so no counter is shown twice and none is left unchecked.
        assertEquals(9, rows.size());
    }

    @Test
    public void mainPageDressesThePlayerSharesAndOpensTheClothes() throws Exception {
        Host.loadGame();
        ClothesItem shirt = ClothesManager.getInstance().getItemsOfType("t_shirts").valueAt(1);
        // Selecting the shirt, not buying it, is what dresses the player on the main page.
        ClothesManager.getInstance().select(shirt);
        Activity stats = Host.open(StatsActivity.class);

        // The player wears the shirt: its band shows the shirt's colour.
        Bitmap player = ((BitmapDrawable) ((ImageView) stats.findViewById(R.id.football_player_image)).getDrawable()).getBitmap();
        Bitmap shirtArt = BitmapFactory.decodeResource(stats.getResources(), stats.getResources()
                .getIdentifier("clothes_tshirt_" + shirt.getSetId(), "drawable", stats.getPackageName()));
        // The shirt art's pixel at (32, 12) must match the player image 12 rows below 17.65% of
        // its height; for an image 1000 pixels high that is row 176 + 12 = 188.
        assertEquals(shirtArt.getPixel(32, 12), player.getPixel(32, (int) (player.getHeight() * 0.1765f) + 12));

        // Share asks for the storage permission; refused, it says so.
        stats.findViewById(R.id.button_share).performClick();
        Host.idle(1000);
        // Refused: a toast shows and no chooser starts; answerPermission has already taken the
        // request intent, so the next started activity is null.
        answerPermission(stats, PackageManager.PERMISSION_DENIED);
        assertEquals(stats.getString(R.string.activity_stats_share_error), Host.toastText());
        assertNull(shadowOf(stats).getNextStartedActivity());

        // Granted, it sends the captured page through the FileProvider with the share text.
        stats.findViewById(R.id.button_share).performClick();
        Host.idle(1000);
        answerPermission(stats, PackageManager.PERMISSION_GRANTED);
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(stats).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.galnotix.footballclicker"));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.galnotix.footballclicker.provider", stream.getAuthority());
        // The last segment of the provider URI names a file in cache/screenshots, which is read
        // back to check the capture.
        File png = new File(new File(stats.getCacheDir(), "screenshots"), stream.getLastPathSegment());
        Bitmap shot;
        try (FileInputStream in = new FileInputStream(png)) {
            shot = BitmapFactory.decodeStream(in);
        }
        View mainLayout = page(stats, MainFragment.class).getView();
        // The capture is as wide as the main page's view.
        assertEquals(mainLayout.getWidth(), shot.getWidth());
        // After the share, the button row is visible and the logo is hidden.
        assertEquals(View.VISIBLE, stats.findViewById(R.id.buttons_layout).getVisibility());
        assertEquals(View.INVISIBLE, stats.findViewById(R.id.game_logo).getVisibility());

        // Clothes opens the shop on its clothes page.
        Host.idle(1000);
        stats.findViewById(R.id.button_clothes).performClick();
        Host.idle(1000);
        Activity shop = Host.start(started(stats, ShopActivity.class));
        // The shop opens on page 2, its clothes page.
        assertEquals(2, ((ViewPager) shop.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void claimingAnAchievementRewardsItOnce() throws Exception {
        Host.loadGame();
        // checkCombo evaluates the combo achievement against a best combo of 200 before the page
        // opens, so the page starts with levels ready to claim.
        GameDataManager.getInstance().getStatsData().setMaxCombo(200);
        AchievementManager.getInstance().checkCombo();
        Activity stats = Host.open(StatsActivity.class);
        stats.findViewById(R.id.tab_achievements).performClick();
        Host.idle(1000);
        RecyclerView list = page(stats, AchievementsFragment.class).getView().findViewById(R.id.recycler_view);
        View prev = stats.findViewById(R.id.button_scroll_prev);
        View next = stats.findViewById(R.id.button_scroll_next);
        // Levels 1 to 4 (rows 2, 4, 6, 8) show; level 5 (row 10) lies below them.
        assertEquals(View.INVISIBLE, prev.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());

        // Row 2 is level 1; the rows alternate, so level n sits at row 2n.
        View level1 = list.findViewHolderForAdapterPosition(2).itemView;
        View receive = level1.findViewById(R.id.button_receive);
        assertEquals(View.VISIBLE, receive.getVisibility());
        // The played list is cleared first, so only this click's sounds count.
        soundPool().clearPlayed();
        receive.performClick();
        Host.idle(100);
        assertTrue(soundPool().wasResourcePlayed(R.raw.reward));
        // One claim fires exactly one confetti burst.
        assertEquals(1, ((KonfettiView) stats.findViewById(R.id.view_konfetti)).getActiveSystems().size());
        Host.idle(1000);
        // The same Receive button is clicked a second time, after the first claim's second has
        // passed.
        receive.performClick();
        Host.idle(1000);
        // The donate balance reads 5 after both clicks, and it reads the same after the page is
        // reopened below.
        assertEquals("5", ExerciseShop.getInstance().getDonateCurrencyText());
        assertEquals(View.VISIBLE, level1.findViewById(R.id.achievement_check_mark).getVisibility());

        next.performClick();
        Host.idle(2000);
        // Next scrolls until row 10, level 5, is fully visible, and at the bottom the next button
        // hides.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findLastCompletelyVisibleItemPosition() >= 10);
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(View.INVISIBLE, prev.getVisibility());

        // Level 1's row holder, recycled for level 2 (as when level 1 scrolls away), shows level
        // 2's reward and Receive button, not level 1's check mark.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(2);
        // Binds the claimed row 2 and then the unclaimed row 4 into one holder, as recycling does.
        list.getAdapter().bindViewHolder(holder, 2);
        list.getAdapter().bindViewHolder(holder, 4);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.achievement_check_mark).getVisibility());
        for (int id : new int[]{R.id.button_receive, R.id.achievement_reward_amount, R.id.achievement_ball}) {
            assertEquals(View.VISIBLE, holder.itemView.findViewById(id).getVisibility());
            // They also show at full alpha, so nothing from the claimed binding leaves them hidden
            // or faded.
            assertEquals(1f, holder.itemView.findViewById(id).getAlpha(), 0f);
        }

        // Back on the page later, level 1 stays claimed.
        stats.finish();
        // A fresh StatsActivity builds its rows anew, so the claim it shows comes from the game
        // data and not from the old views.
        stats = Host.open(StatsActivity.class);
        list = page(stats, AchievementsFragment.class).getView().findViewById(R.id.recycler_view);
        level1 = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.GONE, level1.findViewById(R.id.button_receive).getVisibility());
        assertEquals(View.VISIBLE, level1.findViewById(R.id.achievement_check_mark).getVisibility());
        assertEquals("5", ExerciseShop.getInstance().getDonateCurrencyText());
    }

    /** The screen that the activity started, which must be of the given type. */
    static Intent started(Activity activity, Class<? extends Activity> type) {
        // Takes the next started intent off the list, so successive calls read the requests in
        // order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Back from the screen: the game shows again and the screen is done. */
    static void backToGame(Activity screen) {
        screen.onBackPressed();
        Host.idle(500);
        // Back also starts the game screen explicitly, not only finishing this one.
        started(screen, GameActivity.class);
        assertTrue(screen.isFinishing());
    }

    /** Answers the screen's permission request as the system's dialog does. */
    private static void answerPermission(Activity activity, int result) {
        // The runtime permission request arrives as a started activity whose extras list the
        // requested names.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, names[0]);
        // Granting in the shadow first makes later permission checks agree with the answer.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(activity).grantPermissions(names);
        // The result carries the names and one result per name, which the platform hands to
        // onRequestPermissionsResult.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    private static Fragment page(Activity stats, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) stats).getSupportFragmentManager().getFragments()) {
            // The first fragment of the requested type is returned.
            if (type.isInstance(fragment)) return fragment;
        }
        // Fails with the page's name rather than on a null view further on.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static org.robolectric.shadows.ShadowSoundPool soundPool() throws Exception {
        // SoundManager keeps its pool in this field; reading it by reflection gives the
        // ShadowSoundPool, which records which resources were played.
        Field field = SoundManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(SoundManager.getInstance()));
    }
}
