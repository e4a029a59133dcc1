/*
 * Exercises the shop screen under Robolectric through the views a player taps: its three pager
 * pages (exercises, upgrades, clothes), the dialogs opened from their rows, and the intents to the
 * game and donate screens. The static helpers find fragments by tag and rows by their label text,
 * and they count a progress bar's segments by drawing it onto a counting Canvas. Each test gets a
 * game screen from Host.game, adds currency through ExerciseShop and opens the shop from the
 * game's Shop button. After each tap and idle, it checks ExerciseShop, UpgradeRepository or
 * ClothesManager state and the dialog's views.
 */
package com.galnotix.footballclicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotix.footballclicker.ui.activities.donate.DonateActivity;
import com.galnotix.footballclicker.ui.activities.game.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import unnamed.ClothesItem;
import unnamed.ClothesManager;
import unnamed.ExerciseShop;
import unnamed.Item;
import unnamed.Upgrade;
import unnamed.UpgradeRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop as a player reaches it: the game screen's Shop button (the game loaded the way the
 * splash's StartupTask loads it) or the stats screen's clothes button.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    /** Clicks a view and returns the intent of the screen it starts. */
    static Intent click(Activity activity, int id) {
        // The one-second idle lets the click's work run before the started intent is read; the
        // result is null when nothing was started.
        activity.findViewById(id).performClick();
        Host.idle(1000);
        return shadowOf(activity).getNextStartedActivity();
    }

    static boolean shows(Activity activity, String tag) {
        // The activity must be a FragmentActivity; the result is true while a fragment with that
        // tag is attached to its support fragment manager.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A view of the fragment with the tag (a dialog, or a pager page: "page0" to "page2"). */
    static View view(Activity activity, String tag, int id) {
        // Page tags are rebuilt in the form FragmentPagerAdapter gives its pages,
        // android:switcher:, the pager id, a colon and the position; for example, "page2" becomes
        // position 2.
        if (tag.startsWith("page")) tag = "android:switcher:" + R.id.view_pager + ":" + tag.substring(4);
        // Throws NullPointerException when no fragment has the tag or its view is gone.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
    }

    /** The shown row of the grid whose marker or exercise name reads the text, or null. */
    static View row(RecyclerView grid, String text) {
        // Only children currently laid out are searched, so a row scrolled off screen gives null;
        // the tests scroll first where that matters.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            // A row matches when any of the three labels (marker text, exercise name or upgrade
            // name) equals the text exactly.
            for (int id : new int[]{R.id.text, R.id.exercise_name, R.id.upgrade_name}) {
                View label = child.findViewById(id);
                if (label != null && text.equals(text(label))) return child;
            }
        }
        return null;
    }

    /** Whether a category title that reads the text is on screen. */
    static boolean categoryShown(RecyclerView grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Rows without a category_name view are skipped by the null check.
            View label = grid.getChildAt(i).findViewById(R.id.category_name);
            if (label != null && text.equals(text(label))) return true;
        }
        return false;
    }

    /** How many of the progress bar's segments it draws (a rectangle each). */
    static int segments(View bar) {
        // A one-element array, so that the anonymous Canvas can change the count.
        final int[] rects = {0};
        // A bare Canvas whose drawRect(RectF, Paint) only counts, so each rectangle the bar draws
        // that way adds one and other drawing calls are ignored.
        bar.draw(new Canvas() {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                rects[0]++;
            }
        });
        return rects[0];
    }

    @Test
    public void opensFromGameAndStats() {
        Activity game = Host.game();
        Activity shop = Host.start(click(game, R.id.button_shop));
        ViewPager pager = shop.findViewById(R.id.view_pager);
        // The shop opens on page 0, the exercises.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(ExerciseShop.getInstance().getFormattedMainCurrency(), Host.text(shop, R.id.game_score));

        // The header follows the balances.
        ExerciseShop.getInstance().addMainCurrency(new BigDecimal(250));
        ExerciseShop.getInstance().addDonateCurrency(new BigDecimal(7));
        Host.idle(1000);
        assertEquals(ExerciseShop.getInstance().getFormattedMainCurrency(), Host.text(shop, R.id.game_score));
        assertEquals("7", Host.text(shop, R.id.donate_currency));

        // The tabs move the pager: upgrades to position 1, clothes to position 2.
        shop.findViewById(R.id.tab_upgrades).performClick();
        Host.idle(1000);
        assertEquals(1, pager.getCurrentItem());
        shop.findViewById(R.id.tab_clothes).performClick();
        Host.idle(1000);
        assertEquals(2, pager.getCurrentItem());

        // The balls tab opens no page; it shows the not_implemented_fragment dialog instead.
        shop.findViewById(R.id.tab_balls).performClick();
        Host.idle(1000);
        assertTrue(shows(shop, "not_implemented_fragment"));

        // Back from the shop records a start of the game screen and finishes the shop.
        shop.onBackPressed();
        assertEquals(GameActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shop.isFinishing());

        // From the stats screen the clothes button opens the clothes page.
        Activity stats = Host.start(click(Host.game(), R.id.button_stats));
        Intent clothes = click(stats, R.id.button_clothes);
        assertTrue(clothes.getBooleanExtra("clothesFragment", false));
        shop = Host.start(clothes);
        assertEquals(2, ((ViewPager) shop.findViewById(R.id.view_pager)).getCurrentItem());

        // Opened from the header, the donate screen gets no scrollToCurrency, unlike the
        // insufficient-funds path below.
        Intent donate = click(shop, R.id.button_premium_shop);
        assertEquals(DonateActivity.class.getName(), donate.getComponent().getClassName());
        assertFalse(donate.hasExtra("scrollToCurrency"));
    }

    @Test
    public void exercises() {
        Activity shop = Host.start(click(Host.game(), R.id.button_shop));
        RecyclerView grid = (RecyclerView) view(shop, "page0", R.id.recycler_view);
        // The first exercise's row sits at adapter position 1 of the grid.
        Item first = ExerciseShop.getInstance().getExercises().get(0);
        TextView price = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.exercise_price);
        // The gray price goes white once exactly the exercise's cost is added and one logic tick
        // has run.
        assertEquals(Color.GRAY, price.getCurrentTextColor());
        // Rows follow the balance at the next logic tick.
        ExerciseShop.getInstance().addMainCurrency(first.getMainCost());
        // Adding the cost alone leaves the row unchanged; the tick is what makes the rows read the
        // new balance.
        ExerciseShop.getInstance().tick(0, true);
        Host.idle(500);
        // The holder is fetched again, because the row may have been rebound to another holder.
        price = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.exercise_price);
        assertEquals(Color.WHITE, price.getCurrentTextColor());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.idle(1000);
        // Purchase spends the coins added above and raises the level to 1, which the dialog's
        // level text shows.
        view(shop, "fragment_exercise_more", R.id.button_purchase).performClick();
        Host.idle(500);
        assertEquals(1, first.getLevel());
        assertEquals(shop.getString(R.string.fragment_shop_exercise_more_level, 1), text(view(shop, "fragment_exercise_more", R.id.exercise_level)));

        // From level 15 the exercise can be upgraded once.
        ExerciseShop.getInstance().addMainCurrency(new BigDecimal("1e12"));
        // Fourteen more purchases, for levels 2 to 15, paid from the 1e12 coins.
        for (int level = 2; level <= 15; level++) {
            view(shop, "fragment_exercise_more", R.id.button_purchase).performClick();
            Host.idle(100);
        }
        assertEquals(15, first.getLevel());
        Host.idle(1000);
        // At level 15 the requirement layout is hidden and the one-time upgrade can be bought;
        // after it, the upgraded text shows and the upgrade button goes.
        assertEquals(View.GONE, view(shop, "fragment_exercise_more", R.id.requirement_layout).getVisibility());
        view(shop, "fragment_exercise_more", R.id.button_upgrade).performClick();
        Host.idle(500);
        assertTrue(first.isUpgraded());
        assertEquals(View.VISIBLE, view(shop, "fragment_exercise_more", R.id.exercise_upgraded_text).getVisibility());
        assertEquals(View.GONE, view(shop, "fragment_exercise_more", R.id.button_upgrade).getVisibility());

        // Without premium currency the premium button offers the currency packs.
        view(shop, "fragment_exercise_more", R.id.button_purchase_donate).performClick();
        Host.idle(500);
        // This test added no premium currency, so the premium button opens
        // insufficientFundsFragment, whose purchase button starts the donate screen with
        // scrollToCurrency true.
        view(shop, "insufficientFundsFragment", R.id.button_purchase).performClick();
        Host.idle(1000);
        Intent donate = shadowOf(shop).getNextStartedActivity();
        assertEquals(DonateActivity.class.getName(), donate.getComponent().getClassName());
        assertTrue(donate.getBooleanExtra("scrollToCurrency", false));
    }

    @Test
    public void completingAStageAddsTheNextLevel() {
        Activity game = Host.game();
        ExerciseShop.getInstance().addDonateCurrency(new BigDecimal(1000));
        // After 1000 premium currency is added, the first nine exercises are bought directly
        // through ExerciseShop, leaving the tenth as the stage's last.
        for (int i = 0; i < 9; i++) ExerciseShop.getInstance().buyExercise(ExerciseShop.getInstance().getExercises().get(i), true, false);
        Activity shop = Host.start(click(game, R.id.button_shop));
        RecyclerView grid = (RecyclerView) view(shop, "page0", R.id.recycler_view);
        // The count that the grid is told of follows the list's own.
        final int[] told = {grid.getAdapter().getItemCount()};
        // Inserted ranges are added and removed ranges subtracted, so told matches getItemCount
        // only if every change was announced through range calls.
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told[0] -= itemCount;
            }
        });
        // The grid scrolls to the last row: with one exercise left, the stage ends in a locked
        // marker and there is no level-2 title yet.
        grid.scrollToPosition(told[0] - 1);
        Host.idle(500);
        assertNotNull(row(grid, shop.getString(R.string.activity_shop_exercises_locked)));
        assertNull(row(grid, shop.getString(R.string.activity_shop_exercises_level, 2)));

        // Buying the stage's last exercise adds the next level and scrolls to it.
        row(grid, shop.getString(R.string.activity_shop_item_exercise_10)).performClick();
        Host.idle(1000);
        // The tenth exercise is bought with premium currency from its dialog; three seconds cover
        // the insertion and the scroll.
        view(shop, "fragment_exercise_more", R.id.button_purchase_donate).performClick();
        Host.idle(3000);
        // Every insertion reached the observer, so its running count matches the adapter.
        assertEquals(grid.getAdapter().getItemCount(), told[0]);
        assertNotNull(row(grid, shop.getString(R.string.activity_shop_exercises_level, 2)));
        assertNotNull(row(grid, shop.getString(R.string.activity_shop_item_exercise_11)));
        // After scrolling to the new end, the last marker reads complete and no locked marker
        // remains.
        grid.scrollToPosition(told[0] - 1);
        Host.idle(500);
        assertNotNull(row(grid, shop.getString(R.string.activity_shop_exercises_complete)));
        assertNull(row(grid, shop.getString(R.string.activity_shop_exercises_locked)));
    }

    @Test
    public void upgrades() {
        Activity game = Host.game();
        // click_income is the upgrade under test; its max level sets every count below.
        Upgrade clickIncome = UpgradeRepository.getInstance().getUpgrades().get("click_income");
        int max = clickIncome.getMaxLevel();
        // Exactly one level's price in coins, so the balance ends at 0 after the first buy.
        ExerciseShop.getInstance().addMainCurrency(clickIncome.getPrice());
        Activity shop = Host.start(click(game, R.id.button_shop));
        shop.findViewById(R.id.tab_upgrades).performClick();
        Host.idle(1000);
        RecyclerView list = (RecyclerView) view(shop, "page1", R.id.recycler_view);
        // The background-income upgrade has no row among the laid-out rows.
        assertNull(row(list, shop.getString(R.string.activity_shop_item_upgrade_background_income)));
        View row = row(list, shop.getString(R.string.activity_shop_item_upgrade_click_income));
        // The level text reads level/max; for example, 0/10 before any buy when max is 10.
        assertEquals("0/" + max, text(row.findViewById(R.id.upgrade_level)));

        // One level with coins; the bar, its size unchanged, is redrawn.
        row.performClick();
        Host.idle(1000);
        // The invalidation flag is cleared just before the buy, so wasInvalidated afterwards
        // reflects this purchase only.
        shadowOf(view(shop, "fragment_upgrade_more", R.id.upgrade_progress)).clearWasInvalidated();
        view(shop, "fragment_upgrade_more", R.id.button_purchase).performClick();
        Host.idle(1000);
        assertTrue(shadowOf(view(shop, "fragment_upgrade_more", R.id.upgrade_progress)).wasInvalidated());
        assertEquals("0", ExerciseShop.getInstance().getMainCurrencyText());
        row = row(list, shop.getString(R.string.activity_shop_item_upgrade_click_income));
        assertEquals("1/" + max, text(row.findViewById(R.id.upgrade_level)));
        // One bought level draws one segment.
        assertEquals(1, segments(view(shop, "fragment_upgrade_more", R.id.upgrade_progress)));

        // The rest with premium currency; the last level is sold for it only.
        ExerciseShop.getInstance().addDonateCurrency(new BigDecimal(10000));
        // Levels 2 to max-1 are bought with premium currency; for example, with max 10 that is
        // eight clicks, leaving nine segments drawn.
        for (int level = 2; level < max; level++) {
            view(shop, "fragment_upgrade_more", R.id.button_purchase_donate).performClick();
            Host.idle(200);
        }
        assertEquals(max - 1, segments(view(shop, "fragment_upgrade_more", R.id.upgrade_progress)));
        // At the last level the coin button is gone, so that level can be bought with premium
        // currency only.
        assertEquals(View.GONE, view(shop, "fragment_upgrade_more", R.id.button_purchase).getVisibility());
        view(shop, "fragment_upgrade_more", R.id.button_purchase_donate).performClick();
        Host.idle(1000);
        // At max both buy buttons are hidden, the max-level label shows and the row reads max/max.
        assertEquals(max, segments(view(shop, "fragment_upgrade_more", R.id.upgrade_progress)));
        assertEquals(View.GONE, view(shop, "fragment_upgrade_more", R.id.button_purchase_donate).getVisibility());
        assertEquals(View.VISIBLE, view(shop, "fragment_upgrade_more", R.id.upgrade_max_level).getVisibility());
        row = row(list, shop.getString(R.string.activity_shop_item_upgrade_click_income));
        assertEquals(max + "/" + max, text(row.findViewById(R.id.upgrade_level)));
    }

    @Test
    public void clothes() {
        Activity game = Host.game();
        // Index 2 of the t-shirt list is the item bought here, with exactly its price in coins.
        ClothesItem blue = ClothesManager.getInstance().getItemsOfType("t_shirts").get(2);
        ExerciseShop.getInstance().addMainCurrency(blue.getPrice());
        Activity shop = Host.start(click(game, R.id.button_shop));
        shop.findViewById(R.id.tab_clothes).performClick();
        Host.idle(1000);
        // Building the list buys nothing.
        assertEquals(blue.getPrice(), new BigDecimal(ExerciseShop.getInstance().getMainCurrencyText()));
        // The balance still equals the price and the item is unowned, so building the list bought
        // nothing.
        assertFalse(blue.isOwned());

        // Next and prev jump between the categories.
        RecyclerView grid = (RecyclerView) view(shop, "page2", R.id.recycler_view);
        // Next brings the first category title below the screen into view, prev the one above it.
        String tShirts = shop.getString(R.string.activity_shop_clothes_category_t_shirts);
        String shorts = shop.getString(R.string.activity_shop_clothes_category_shorts);
        // Whether shorts already shows sets the expectation: next brings boots if it did, shorts
        // if not; prev then goes back one title, and one more prev reaches t-shirts when shorts
        // was shown.
        boolean shortsShown = categoryShown(grid, shorts);
        view(shop, "page2", R.id.button_scroll_next).performClick();
        Host.idle(2000);
        assertTrue(categoryShown(grid, shortsShown ? shop.getString(R.string.activity_shop_clothes_category_boots) : shorts));
        // After next, the t-shirt title has scrolled off.
        assertFalse(categoryShown(grid, tShirts));
        view(shop, "page2", R.id.button_scroll_prev).performClick();
        Host.idle(2000);
        assertTrue(categoryShown(grid, shortsShown ? shorts : tShirts));
        if (shortsShown) {
            view(shop, "page2", R.id.button_scroll_prev).performClick();
            Host.idle(2000);
            assertTrue(categoryShown(grid, tShirts));
        }

        // The second t-shirt tile is bought with coins and put on at once, then taken off.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        Host.idle(1000);
        // The info dialog's header names the tile as a t-shirt with the item-2 name.
        assertEquals(shop.getString(R.string.activity_shop_clothes_name_t_shirt, shop.getString(R.string.activity_shop_item_clothes_2)),
                text(view(shop, "fragment_clothes_info", R.id.fragment_header)));
        // button_action_1 buys with coins, spends the whole balance and puts the shirt on; the
        // price field then reads take off.
        view(shop, "fragment_clothes_info", R.id.button_action_1).performClick();
        Host.idle(1000);
        assertEquals("0", ExerciseShop.getInstance().getMainCurrencyText());
        assertTrue(ClothesManager.getInstance().isSelected(blue));
        assertEquals(shop.getString(R.string.activity_shop_clothes_fragment_take_off), text(view(shop, "fragment_clothes_info", R.id.purchase_price_donate)));
        // button_action_2 takes the shirt off, and the same field turns to put on.
        view(shop, "fragment_clothes_info", R.id.button_action_2).performClick();
        Host.idle(1000);
        assertFalse(ClothesManager.getInstance().isSelected(blue));
        assertEquals(shop.getString(R.string.activity_shop_clothes_fragment_put_on), text(view(shop, "fragment_clothes_info", R.id.purchase_price_donate)));
        view(shop, "fragment_clothes_info", R.id.button_back).performClick();
        Host.idle(1000);

        // A long press on an owned tile toggles it.
        grid.findViewHolderForAdapterPosition(4).itemView.performLongClick();
        Host.idle(1000);
        // The long press puts the owned shirt on again.
        assertTrue(ClothesManager.getInstance().isSelected(blue));

        // Preview opens fragment_clothes_preview, and its player image has a drawable set.
        view(shop, "page2", R.id.button_preview).performClick();
        Host.idle(2000);
        assertNotNull(((ImageView) view(shop, "fragment_clothes_preview", R.id.football_player_image)).getDrawable());
    }
}
