/*
 * Tests the shop's purchase rules through ExerciseShop's own calls, with the data loaded as the
 * splash's StartupTask loads it. setUp does not reset singletons; it reloads the data and silences
 * the income counter and any exercise listener, so only the test's own calls change the balances.
 * Costs are paid in exact amounts, so a "0" balance text shows that each charge matched the quoted
 * price. Where a purchase should be refused, spare funds are added first, so the refusal comes
 * from the rule under test and not from a lack of money.
 */
package unnamed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The shop's rules: what the balances afford, stage unlocking, the upgrades' levels and the
 * clothes, on the game loaded the way the splash loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseShopTest {

    /**
     * Taken when the test object is built, before setUp's StartupTask runs.
     */
    private final ExerciseShop shop = ExerciseShop.getInstance();

    @Before
    public void setUp() {
        // doInBackground is called directly, so the data is loaded on this thread before the test
        // body starts.
        new StartupTask().doInBackground();
        // No income ticks in, and no shop page of an earlier test listens.
        MoneyCounter.getInstance().stop();
        shop.clearExerciseListener();
    }

    private Item exercise(int index) {
        return shop.getExercises().get(index);
    }

    private void addCoins(BigDecimal amount) {
        shop.addMainCurrency(amount);
    }

    @Test
    public void exercisesCostCoinsOrPremiumCurrency() {
        Item first = exercise(0);
        BigDecimal cost = first.getMainCost();
        // One unit short of the cost, so both the check and the purchase must refuse.
        addCoins(cost.subtract(BigDecimal.ONE));
        assertFalse(shop.canAffordExercise(first, false));
        assertFalse(shop.buyExercise(first, false, false));
        addCoins(BigDecimal.ONE);
        assertTrue(shop.canAffordExercise(first, false));
        assertTrue(shop.buyExercise(first, false, false));
        assertEquals(1, first.getLevel());
        assertEquals("0", shop.getMainCurrencyText());
        // The next level is dearer than the one just bought.
        assertTrue(first.getMainCost().compareTo(cost) > 0);

        BigDecimal donateCost = first.getDonateCost();
        assertFalse(shop.canAffordExercise(first, true));
        shop.addDonateCurrency(donateCost);
        assertTrue(shop.canAffordExercise(first, true));
        assertTrue(shop.buyExercise(first, true, false));
        assertEquals(2, first.getLevel());
        assertEquals("0", shop.getDonateCurrencyText());

        // The upgrade is sold once.
        addCoins(first.getMainUpgradeCost().multiply(new BigDecimal(2)));
        assertTrue(shop.upgradeExercise(first, false));
        assertTrue(first.isUpgraded());
        assertFalse(shop.canAffordExerciseUpgrade(first, true));
        assertFalse(shop.upgradeExercise(first, false));
        // Only the first upgrade was charged, leaving one upgrade cost.
        assertEquals(first.getMainUpgradeCost().toString(), shop.getMainCurrencyText());
    }

    @Test
    public void theNextStageOpensWhenEveryExerciseOfTheStageIsBought() {
        // Assumed to cover the first level of all ten exercises in premium currency.
        shop.addDonateCurrency(new BigDecimal(100000));
        for (int i = 1; i < 10; i++) shop.buyExercise(exercise(i), true, false);
        assertFalse(GameDataManager.getInstance().getGameData().isStageCompleted(2));
        shop.buyExercise(exercise(0), true, false);
        // Buying the tenth exercise completes stage 2, while stage 3 stays incomplete.
        assertTrue(GameDataManager.getInstance().getGameData().isStageCompleted(2));
        assertFalse(GameDataManager.getInstance().getGameData().isStageCompleted(3));
    }

    @Test
    public void upgradesTellTheNewLevelAndStopAtTheMax() {
        Upgrade video = UpgradeRepository.getInstance().getUpgrades().get("video");
        final List<Integer> levels = new ArrayList<>();
        shop.setUpgradeListener(new ExerciseShop.UpgradeListener() {
            @Override
            public void onUpgradePurchased(Upgrade upgrade, boolean isManual) {
                // Records the level after each purchase, so the list shows the order of the levels
                // reached.
                levels.add(upgrade.getLevel());
            }

            @Override
            public void onUpgradesChanged() {
            }
        });
        // No coins yet, so the first purchase is refused.
        assertFalse(shop.buyUpgrade(video, false, false));
        addCoins(video.getPrice());
        assertTrue(shop.canAffordUpgrade(video, false));
        assertTrue(shop.buyUpgrade(video, false, false));
        assertEquals("0", shop.getMainCurrencyText());
        shop.addDonateCurrency(video.getDonatePrice());
        assertTrue(shop.buyUpgrade(video, true, false));
        assertEquals("0", shop.getDonateCurrencyText());
        assertEquals("[1, 2]", levels.toString());

        shop.addDonateCurrency(new BigDecimal(100000));
        while (video.hasNextLevel()) shop.buyUpgrade(video, true, false);
        String left = shop.getDonateCurrencyText();
        assertEquals(video.getMaxLevel(), video.getLevel());
        assertFalse(shop.buyUpgrade(video, true, false));
        // At the maximum level, a purchase is refused and charges nothing.
        assertEquals(left, shop.getDonateCurrencyText());
        // Detached so the shop does not call into this test's list during later tests.
        shop.clearUpgradeListener();
    }

    @Test
    public void clothesAreBoughtOnce() {
        ClothesItem boots = ClothesManager.getInstance().getItemsOfType("boots").get(2);
        assertFalse(shop.canAffordClothing(boots, true));
        assertFalse(shop.buyClothing(boots, true));
        // Twice the price, so the repeat purchase below is refused only because the boots are
        // owned.
        shop.addDonateCurrency(boots.getDonatePrice().multiply(new BigDecimal(2)));
        assertTrue(shop.canAffordClothing(boots, true));
        assertTrue(shop.buyClothing(boots, true));
        assertTrue(boots.isOwned());
        assertFalse(shop.buyClothing(boots, true));
        assertEquals(boots.getDonatePrice().toString(), shop.getDonateCurrencyText());
    }
}
