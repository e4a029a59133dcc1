/*
 * Checks the game's price, income, offline and achievement arithmetic against values read from the
 * bundled JSON data. Each expected number is rebuilt in BigDecimal with the scale and rounding
 * mode the game is expected to use. setUp resets the singletons through FreshProcess.startGame.
 * Tests that need saved state write it to the game data first and then restart, so the shop is
 * rebuilt from that state. Balances are compared through the shop's displayed balance text, so
 * every check depends on that text being a plain number.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The economy's rules, with the values of the game's data files. */
@RunWith(RobolectricTestRunner.class)
public class EconomyTest {

    /**
     * Reassigned after each restart, because startGame clears ExerciseShop's instance field and an
     * older reference would still point at the previous shop.
     */
    private ExerciseShop shop;
    /**
     * First entry of the "exercises" data; expectations built from it only match
     * shop.getExercises().get(0) if the shop keeps the data's order.
     */
    private JSONObject firstExercise;

    @Before
    public void setUp() throws Exception {
        FreshProcess.startGame();
        shop = ExerciseShop.getInstance();
        firstExercise = GameDataManager.getInstance().readJsonArray("exercises").getJSONObject(0);
    }

    @Test
    public void pricesPerLevel() throws Exception {
        Generator exercise = shop.getExercises().get(0);
        BigDecimal price = number(firstExercise, "price");
        shop.addMainCurrency(new BigDecimal(1000));
        for (int level = 0; level < 3; level++) {
            // Level n costs price × multiplier^n floored to a whole number; e.g. price 10 and
            // multiplier 1.15 give 10, 11 (11.5) and 13 (13.225).
            BigDecimal cost = price.multiply(number(firstExercise, "price_multiplier").pow(level)).setScale(0, RoundingMode.FLOOR);
            assertEquals(cost, exercise.getMainCost());
            BigDecimal before = balance();
            // The false argument pays in the main currency, as buyExercise(…, true, …) elsewhere
            // pays in the donate currency.
            assertTrue(shop.buyExercise(exercise, false, true));
            assertEquals(before.subtract(cost), balance());
        }
        assertEquals(3, GameDataManager.getInstance().getGameData().getExerciseLevel(exercise.getName()));
        // Donate prices round up.
        assertEquals(number(firstExercise, "price_donate").multiply(number(firstExercise, "price_multiplier_donate").pow(3))
                .setScale(0, RoundingMode.UP), exercise.getDonateCost());

        // Too dear: nothing is charged or bought.
        Generator last = shop.getExercises().get(shop.getExercises().size() - 1);
        BigDecimal before = balance();
        // Assumes the last exercise costs more than what is left of the 1000 after the three
        // purchases.
        assertFalse(shop.buyExercise(last, false, true));
        assertEquals(before, balance());
        assertEquals(0, last.getLevel());
        // An exercise is upgraded once.
        shop.addMainCurrency(exercise.getMainUpgradeCost());
        // Exactly the upgrade cost was added, so a successful upgrade brings the balance back to
        // before; the second call must fail without charging anything.
        assertTrue(shop.upgradeExercise(exercise, false));
        assertFalse(shop.upgradeExercise(exercise, false));
        assertEquals(before, balance());

        // An upgrade costs the price of its next level, and nothing once at its last.
        Upgrade click = UpgradeRepository.getInstance().getUpgrades().get("click_income");
        JSONArray prices = upgrade("click_income").getJSONArray("price");
        assertEquals(new BigDecimal(prices.getString(0)), click.getPrice());
        // The level is set directly to the maximum, skipping purchases, so getPrice is read at the
        // last level.
        click.level = click.getMaxLevel();
        // Funds equal to the last listed price are added, so the refusal below cannot come only
        // from a lack of money.
        shop.addMainCurrency(new BigDecimal(prices.getString(prices.length() - 1)));
        before = balance();
        assertEquals(BigDecimal.ZERO, click.getPrice());
        assertFalse(shop.buyUpgrade(click, false, true));
        assertEquals(before, balance());
    }

    @Test
    public void gameLevelScalesPricesAndIncome() throws Exception {
        // Written before the restart so the rebuilt shop reads game level 2; the test expects that
        // level to scale main prices and income by 5.
        GameDataManager.getInstance().getGameData().edit().putInt("gameLevel", 2).commit();
        FreshProcess.startGame();
        shop = ExerciseShop.getInstance();
        BigDecimal scale = new BigDecimal(5);
        Generator exercise = shop.getExercises().get(0);
        assertEquals(number(firstExercise, "price").multiply(scale).setScale(0, RoundingMode.HALF_UP), exercise.getMainCost());
        // The donate price keeps its unscaled data value.
        assertEquals(number(firstExercise, "price_donate"), exercise.getDonateCost());
        assertEquals(new BigDecimal(upgrade("video").getJSONArray("price").getString(0)).multiply(scale),
                UpgradeRepository.getInstance().getUpgrades().get("video").getPrice());
        shop.addMainCurrency(exercise.getMainCost());
        shop.buyExercise(exercise, false, true);
        // Income per level is scaled the same way but rounded half up to one decimal, unlike
        // prices, which have no decimals.
        assertEquals(number(firstExercise, "income").multiply(scale).setScale(1, RoundingMode.HALF_UP), exercise.getIncome());
        // With little income, a click earns the level's minimum of 2.5 per level, and a video 250
        // times as much.
        assertEquals(new BigDecimal("5.0"), shop.earnFromClicks(0));
        assertEquals(new BigDecimal(1250), shop.getVideoReward());
    }

    @Test
    public void incomeWithEnvironmentAndTicks() throws Exception {
        // The test treats exerciseKey(1) as the save key of the first data entry; that exercise is
        // at level 4 with its upgrade bought, and environment 1 is active.
        GameDataManager.getInstance().getGameData().edit().putInt(GameSave.exerciseKey(1), 4).putBoolean("game_exercise_1_upgrade", true)
                .putInt("activeEnvironment", 1).commit();
        FreshProcess.startGame();
        shop = ExerciseShop.getInstance();
        // The multiplier comes from entry 1 of the environment data, matching activeEnvironment 1.
        BigDecimal environment = number(GameDataManager.getInstance().readJsonArray("environment").getJSONObject(1), "effect");
        // The upgrade adds its effect to the income of a level, then the environment multiplies it.
        BigDecimal perLevel = number(firstExercise, "income").add(number(firstExercise, "upgrade_effect"))
                .multiply(environment).setScale(1, RoundingMode.HALF_UP);
        BigDecimal income = perLevel.multiply(new BigDecimal(4));
        assertEquals(income, shop.getTotalIncome());
        BigDecimal before = balance();
        // A tick of 1.5 seconds should add 1.5 times the income per second; the balance keeps
        // whole units, so the sum is floored.
        shop.tick(1.5, false);
        assertEquals(before.add(income.multiply(new BigDecimal("1.5"))).setScale(0, RoundingMode.FLOOR), balance());
    }

    @Test
    public void clickIncomeWithCombo() throws Exception {
        // Nothing earned yet: a quarter of no income is below the minimum of 1.
        assertEquals(new BigDecimal("1.0"), shop.earnFromClicks(0));
        // A combo of 50 adds 50% of the 1.0 minimum, giving 1.5.
        assertEquals(new BigDecimal("1.5"), shop.earnFromClicks(50));
        // A quarter of the income, floored to one decimal, plus 1% of it per combo step.
        GameDataManager.getInstance().getGameData().edit().putInt(GameSave.exerciseKey(2), 10).commit();
        FreshProcess.startGame();
        shop = ExerciseShop.getInstance();
        BigDecimal base = shop.getTotalIncome().divide(new BigDecimal(4), 1, RoundingMode.FLOOR);
        // Combo 10 means ×1.1, rounded half up to one decimal; e.g. base 12.3 gives 13.53, then
        // 13.5.
        assertEquals(base.multiply(new BigDecimal("1.1")).setScale(1, RoundingMode.HALF_UP), shop.earnFromClicks(10));
        // Ad consent 1 adds 5%.
        GameDataManager.getInstance().getSettingsData().setUserAdConsent(1);
        FreshProcess.startGame();
        // With consent, the 5% bonus is rounded down, not half up as the combo bonus is.
        assertEquals(base.multiply(new BigDecimal("1.05")).setScale(1, RoundingMode.FLOOR), ExerciseShop.getInstance().earnFromClicks(0));
    }

    @Test
    public void clickIncomeUpgradeCountsAtOnce() throws Exception {
        Upgrade click = UpgradeRepository.getInstance().getUpgrades().get("click_income");
        JSONArray prices = upgrade("click_income").getJSONArray("price");
        // Exactly the first two listed prices, so the two purchases below use up the funds and
        // reach level 2.
        shop.addMainCurrency(new BigDecimal(prices.getString(0)).add(new BigDecimal(prices.getString(1))));
        assertTrue(shop.buyUpgrade(click, false, true));
        assertTrue(shop.buyUpgrade(click, false, true));
        // The minimum click income of 1 times the effect of level 2.
        BigDecimal effect = new BigDecimal(upgrade("click_income").getJSONArray("effect").getString(2));
        assertEquals(effect.setScale(1, RoundingMode.HALF_UP), shop.earnFromClicks(0));
    }

    @Test
    public void idlePenaltyIsLifted() throws Exception {
        GameDataManager.getInstance().getGameData().edit().putInt(GameSave.exerciseKey(2), 10).commit();
        FreshProcess.startGame();
        shop = ExerciseShop.getInstance();
        BigDecimal income = shop.getTotalIncome();
        // As the test expects, applyBoosts leaves 3% of the income, rounded to one decimal, and
        // disableBoosts restores the full value.
        shop.applyBoosts();
        assertEquals(income.multiply(new BigDecimal("0.03")).setScale(1, RoundingMode.HALF_UP), shop.getTotalIncome());
        shop.disableBoosts();
        assertEquals(income, shop.getTotalIncome());
        // No penalty once sku_no_timeout is owned.
        SkuHelper.clearSecondFlag();
        IdleTimer.getInstance().create();
        // Advances the main looper's clock by four minutes, running whatever IdleTimer posted for
        // that span; the income must stay whole.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(income, shop.getTotalIncome());
    }

    @Test
    public void offlineIncomeIsCapped() throws Exception {
        GameDataManager.getInstance().getGameData().edit().putInt(GameSave.exerciseKey(1), 2).commit();
        FreshProcess.startGame();
        UpgradeRepository upgrades = UpgradeRepository.getInstance();
        // Offline income per second is total income × 3 × the background_income effect / 100,
        // floored to five decimals.
        BigDecimal perSecond = ExerciseShop.getInstance().getTotalIncome().multiply(new BigDecimal(3 * upgrades.getEffect("background_income")))
                .divide(new BigDecimal(100), 5, RoundingMode.FLOOR);
        BackgroundMoneyHelper helper = BackgroundMoneyHelper.getInstance();
        assertEquals(perSecond.multiply(new BigDecimal(600)).setScale(0, RoundingMode.FLOOR), helper.calculateBackgroundMoney(600));
        // The background_time effect is taken as hours and turned into seconds for the cap.
        long cap = (long) upgrades.getEffect("background_time") * 3600;
        assertEquals(helper.calculateBackgroundMoney(cap), helper.calculateBackgroundMoney(cap * 5));
        // One hour below the cap earns strictly less, which shows the cap is not reached earlier
        // than computed.
        assertTrue(helper.calculateBackgroundMoney(cap - 3600).compareTo(helper.calculateBackgroundMoney(cap)) < 0);
    }

    @Test
    public void achievementThresholds() throws Exception {
        AchievementManager achievements = AchievementManager.getInstance();
        StatsStore stats = GameDataManager.getInstance().getStatsData();
        // A one-element array lets the lambda count unlocks, since a local int could not be
        // changed from inside it.
        int[] unlocked = {0};
        achievements.setListener(() -> unlocked[0]++);
        int first = achievements.getGroup(1).getAchievement(1).requirement;
        // Clicks are checked on every tenth only.
        while (stats.getClicks() < first + 5) stats.registerClick();
        achievements.checkClicks();
        assertFalse(achievements.getGroup(1).isAchievementDone(1));
        while (stats.getClicks() < first + 10) stats.registerClick();
        achievements.checkClicks();
        assertTrue(achievements.getGroup(1).isAchievementDone(1));
        // Only the single click achievement unlocked so far.
        assertEquals(1, unlocked[0]);
        // A jump past several thresholds unlocks each of them.
        while (stats.getPlayTime() < achievements.getGroup(2).getAchievement(3).requirement) stats.incrementPlayTime();
        achievements.checkTime();
        // Three time achievements each fired the listener, on top of the earlier click one, for 4
        // in all.
        assertEquals(4, unlocked[0]);
        assertFalse(achievements.getGroup(2).isAchievementDone(4));
    }

    private BigDecimal balance() {
        // Parsing throws NumberFormatException if the text ever carries separators or suffixes.
        return new BigDecimal(shop.getMainCurrencyText());
    }

    private static BigDecimal number(JSONObject object, String name) throws Exception {
        return new BigDecimal(object.getString(name));
    }

    private static JSONObject upgrade(String name) throws Exception {
        JSONArray upgrades = GameDataManager.getInstance().readJsonArray("upgrades");
        // The loop has no bound: a name not in the data ends in the JSONException that
        // getJSONObject throws past the end of the array.
        for (int i = 0; ; i++) if (upgrades.getJSONObject(i).getString("name").equals(name)) return upgrades.getJSONObject(i);
    }
}
