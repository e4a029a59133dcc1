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

    private final ExerciseShop shop = ExerciseShop.getInstance();

    @Before
    public void setUp() {
        new StartupTask().doInBackground();
    }

    private void addCoins(BigDecimal amount) {
        shop.setMainCurrency(amount);
    }

    @Test
    public void upgradesTellTheNewLevelAndStopAtTheMax() {
        Upgrade video = UpgradeRepository.getInstance().getUpgrades().get("video");
        final List<Integer> levels = new ArrayList<>();
        shop.setUpgradeListener(new ExerciseShop.UpgradeListener() {
            @Override
            public void onUpgradePurchased(Upgrade upgrade, boolean isManual) {
                levels.add(upgrade.getLevel());
            }

            @Override
            public void onUpgradesChanged() {
            }
        });
        assertFalse(shop.buyUpgrade(video, false, false));
        addCoins(video.getPrice());
        assertTrue(shop.canAffordUpgrade(video, false));
        assertTrue(shop.buyUpgrade(video, false, false));
        assertEquals("0", shop.getMainCurrencyText());
        shop.setDonateCurrency(video.getDonatePrice());
        assertTrue(shop.buyUpgrade(video, true, false));
        assertEquals("0", shop.getDonateCurrencyText());
        assertEquals("[1, 2]", levels.toString());

        shop.setDonateCurrency(new BigDecimal(100000));
        while (video.hasNextLevel()) shop.buyUpgrade(video, true, false);
        String left = shop.getDonateCurrencyText();
        assertEquals(video.getMaxLevel(), video.getLevel());
        assertFalse(shop.buyUpgrade(video, true, false));
        assertEquals(left, shop.getDonateCurrencyText());
        shop.clearUpgradeListener();
    }
}
