/*
 * Checks DonateActivity against the billing setup in InAppBilling: each purchase is first tried
 * before InAppBilling.markBought and then after it, and balances are read through ExerciseShop and
 * the screen. Rows 0 and 1 are the no-ads and no-timeout products, and rows 2 to 7 are the six
 * currency packs in PACKS order. The helpers scroll each row into view before reading it, because
 * the list holds views only for rows it has laid out.
 */
package com.galnotix.footballclicker;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnotix.footballclicker.ui.activities.donate.DonateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ExerciseShop;
import unnamed.InAppBilling;
import unnamed.SkuHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The donate screen with the billing stand-in: the products and currency packs, purchases unpaid
 * and paid, the scroll requests of the screens that send players here, and billing unsupported.
 */
@RunWith(RobolectricTestRunner.class)
public class DonateTest {

    /**
     * Pack names as they appear in rows 2 to 7.
     */
    private static final List<String> PACKS = Arrays.asList("Small pack", "Medium pack", "Large pack", "Big pack",
            "Huge pack", "Giant pack");

    @Before
    public void setUp() {
        Host.prepare();
    }

    /** A bought no-ads or no-timeout holds for the process; the other tests start without one. */
    @After
    public void tearDown() throws Exception {
        for (String flag : new String[]{"firstFlag", "secondFlag"}) {
            Field field = SkuHelper.class.getDeclaredField(flag);
            field.setAccessible(true);
            // The receiver is null because the flags are static; true is the state
            // noAdsAndNoTimeoutClearTheirFlagsAndShowPurchased checks before anything is bought.
            field.setBoolean(null, true);
        }
    }

    @Test
    public void donateFromGameSellsPacksOnlyWhenPaid() {
        Activity game = Host.game();
        game.findViewById(R.id.button_premium_shop).performClick();
        Host.idle(1000);
        // The donate screen is started from the intent the game screen launched, not built
        // directly.
        Activity donate = Host.start(StatsTest.started(game, DonateActivity.class));
        RecyclerView list = donate.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        List<String> amounts = new ArrayList<>();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            View row = row(list, p);
            names.add(text(row, R.id.item_name));
            assertEquals("$0.99", text(row, R.id.item_price));
            // Only pack rows, from position 2 on, show a currency amount.
            if (p >= 2) amounts.add(text(row, R.id.currency_amount));
        }
        List<String> all = new ArrayList<>(Arrays.asList("No ads", "No timeout"));
        all.addAll(PACKS);
        assertEquals(all, names);
        assertEquals(Arrays.asList("30", "180", "400", "900", "2200", "5000"), amounts);

        // Before markBought the purchase does not go through, and the balance stays "0".
        buy(list, 2);
        assertEquals("0", ExerciseShop.getInstance().getDonateCurrencyText());
        InAppBilling.markBought("sku_currency_1");
        buy(list, 2);
        assertEquals("30", ExerciseShop.getInstance().getDonateCurrencyText());
        // The balance shown on the screen must match the shop's as well.
        assertEquals("30", text(donate.getWindow().getDecorView(), R.id.donate_currency));
        // Consumed, the pack can be bought again.
        buy(list, 2);
        assertEquals("60", ExerciseShop.getInstance().getDonateCurrencyText());

        StatsTest.backToGame(donate);
    }

    @Test
    public void noAdsAndNoTimeoutClearTheirFlagsAndShowPurchased() {
        Host.loadGame();
        Activity donate = Host.open(DonateActivity.class);
        RecyclerView list = donate.findViewById(R.id.recycler_view);
        // An unpaid buy of row 0 leaves the first flag true.
        buy(list, 0);
        assertTrue(SkuHelper.isFirstFlag());
        InAppBilling.markBought("sku_no_ads");
        InAppBilling.markBought("sku_no_timeout");
        buy(list, 0);
        buy(list, 1);
        // Both flags turn false once their products are paid for.
        assertFalse(SkuHelper.isFirstFlag());
        assertFalse(SkuHelper.isSecondFlag());
        for (int p = 0; p < 2; p++) {
            assertEquals(View.VISIBLE, row(list, p).findViewById(R.id.text_purchased).getVisibility());
            assertEquals(View.INVISIBLE, row(list, p).findViewById(R.id.button_purchase).getVisibility());
        }
        // These two products add no donate currency.
        assertEquals("0", ExerciseShop.getInstance().getDonateCurrencyText());
    }

    @Test
    public void packsAreSixfoldOnceStageTwoIsDone() {
        Host.loadGame();
        ExerciseShop shop = ExerciseShop.getInstance();
        shop.addMainCurrency(new BigDecimal("1e12"));
        // With ample coins the first ten exercises are bought, and each purchase must succeed;
        // every pack then gives six times its base amount, so 30 × 6 = 180 and 5000 × 6 = 30000.
        for (int i = 0; i < 10; i++) assertTrue(shop.buyExercise(shop.getExercises().get(i), false, true));
        Activity donate = Host.open(DonateActivity.class);
        RecyclerView list = donate.findViewById(R.id.recycler_view);
        List<String> amounts = new ArrayList<>();
        for (int p = 2; p < 8; p++) amounts.add(text(row(list, p), R.id.currency_amount));
        assertEquals(Arrays.asList("180", "1080", "2400", "5400", "13200", "30000"), amounts);
        InAppBilling.markBought("sku_currency_6");
        // Row 7 is the sixth pack, sku_currency_6, which credits the full 30000.
        buy(list, 7);
        assertEquals("30000", shop.getDonateCurrencyText());
    }

    @Test
    public void scrollRequestsScrollAndHighlight() {
        Host.loadGame();
        // From the timeout notice: the no-timeout row pulses.
        Activity donate = Robolectric.buildActivity(DonateActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DonateActivity.class).putExtra("scrollToNoTimeout", true)).setup().get();
        RecyclerView list = donate.findViewById(R.id.recycler_view);
        Host.idle(700);
        // 700 ms in, row 1 is mid-pulse and scaled below 1 while row 0 is untouched; after 1500 ms
        // more the pulse is over.
        assertTrue(row(list, 1).getScaleX() < 1f);
        assertEquals(1f, row(list, 0).getScaleX(), 0f);
        Host.idle(1500);
        assertEquals(1f, row(list, 1).getScaleX(), 0f);
        // The extra is removed from the intent once acted on.
        assertFalse(donate.getIntent().hasExtra("scrollToNoTimeout"));
        donate.finish();

        // From the shop when coins are short: the list scrolls down to the packs.
        donate = Robolectric.buildActivity(DonateActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DonateActivity.class).putExtra("scrollToCurrency", true)).setup().get();
        list = donate.findViewById(R.id.recycler_view);
        Host.idle(500);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // At 500 ms the list has not yet brought row 6 fully into view; after 2000 ms more it has.
        assertTrue(layout.findLastCompletelyVisibleItemPosition() < 6);
        Host.idle(2000);
        assertTrue(layout.findLastCompletelyVisibleItemPosition() >= 6);
    }

    @Test
    public void unsupportedBillingShowsTheNotice() {
        Host.loadGame();
        InAppBilling.markUnsupported();
        Activity donate = Host.open(DonateActivity.class);
        assertEquals(View.VISIBLE, donate.findViewById(R.id.not_supported).getVisibility());
        // With billing unsupported, the notice shows and the list has no rows at all.
        assertEquals(0, ((RecyclerView) donate.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** Taps the row's price button and lets the purchase (and a consume) answer. */
    private static void buy(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.button_purchase).performClick();
        Host.idle(1000);
    }

    private static View row(RecyclerView list, int position) {
        // findViewByPosition returns null for a row with no laid-out view, so the list is scrolled
        // to it and given 100 ms first.
        list.scrollToPosition(position);
        Host.idle(100);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
