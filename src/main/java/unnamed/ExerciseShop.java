package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Central controller for the game shop and balance management.
 *
 * Singleton responsibilities:
 * - Manage main game and donate currencies
 * - Track and update pump (click) income, auto-tick income scaling
 * - Coordinate buying/upgrading Generators and ClothesItems
 * - Save currency state and emit listener callbacks
 */
public class ExerciseShop {

    // --- Singleton Holder ---
    private static volatile ExerciseShop instance;

    // --- UI/Engine Listener Interfaces ---
    public interface MainCurrencyListener { void onMainChanged(String balanceText); }
    private MainCurrencyListener mainCurrencyListener;
    public interface DonateListener { void onDonateChanged(String balanceText); }
    private DonateListener donateListener;
    public interface RefreshListener { void onRefresh(); }
    private RefreshListener refreshListener;
    public interface ExerciseListener { void onExercisePurchased(Item item, boolean isManual); void onExercisesChanged(); void onExerciseUpgraded(Item upgraded); }
    private ExerciseListener exerciseListener;
    public interface UpgradeListener { void onUpgradePurchased(Upgrade upgrade, boolean isManual); void onUpgradesChanged(); }
    private UpgradeListener upgradeListener;
    public interface BoostListener { void onBoostChanged(); }
    private BoostListener boostListener;

    // --- Main Core Data and Constants ---
    private final BigDecimal maxDisplayValue = new BigDecimal(9999999);
    /**
     * Each counted click adds base income divided by this, so one percent of base income per
     * click.
     */
    private final BigDecimal percentDivisor = new BigDecimal(100);
    private final BigDecimal abbreviateThreshold = new BigDecimal(5000);
    /**
     * Used to build boosts and, by exact double equality, to find them again in disableBoosts.
     */
    private final double boostRate = 0.03;

    /**
     * This shop's own registry, replaced on every init. It is separate from the saved game data in
     * GameDataManager.
     */
    private GameData gameData;
    private Currency mainCurrency;
    private Currency donateCurrency;
    private ArrayList<Generator> exercises;
    /**
     * baseIncome and incomeMultiplier stay null until init gets past the exercise loop.
     */
    private BigDecimal baseIncome;
    private BigDecimal incomeMultiplier;

    // --- Lifecycle & Singleton ---

    public ExerciseShop() {}

    /** Double-checked locking. */
    public static ExerciseShop getInstance() {
        // The volatile field plus the second null check inside the lock make sure only one
        // instance is created and other threads see it fully built.
        if (instance == null) {
            synchronized (ExerciseShop.class) {
                if (instance == null) instance = new ExerciseShop();
            }
        }
        return instance;
    }

    /**
     * Initialize shop/money state and generator exercises from static data sources.
     * Loads saved exercise levels and unlocks, rebuilds all bonuses per save state, and sets income engine.
     */
    public void init() {
        // Every call starts a new registry and list, so generators from an earlier call no longer
        // count toward totals. Both balances are reloaded from the save as well.
        this.gameData = new GameData();
        // Main is built before donate because GameData.distributeIncome pays into the first
        // registered currency.
        mainCurrency = new Currency.CurrencyBuilder(gameData).setName("currencyMain").build();
        mainCurrency.setAmount(GameDataManager.getInstance().getGameData().getGameBalance());
        donateCurrency = new Currency.CurrencyBuilder(gameData).setName("currencyDonate").build();
        donateCurrency.setAmount(GameDataManager.getInstance().getGameData().getDonateBalance());
        JSONArray jsonData;
        JSONObject currObject;
        int gameLevel = 1;
        try {
            jsonData = GameDataManager.getInstance().readJsonArray("exercises");
            exercises = new ArrayList<>();
            for (int i = 0; i < jsonData.length(); i++) {
                currObject = jsonData.getJSONObject(i);
                gameLevel = GameDataManager.getInstance().getGameData().getGameLevel();
                // Save keys are 1-based, so the first array entry uses exerciseKey(1). The key is
                // also the generator name.
                String key = GameSave.exerciseKey(i + 1);
                // Each field must be present, or getString throws JSONException. It must also be
                // numeric, because a NumberFormatException is not caught below.
                BigDecimal priceMultiplier = new BigDecimal(currObject.getString("price_multiplier"));
                BigDecimal price = new BigDecimal(currObject.getString("price"));
                BigDecimal income = new BigDecimal(currObject.getString("income"));
                BigDecimal upgradePrice = new BigDecimal(currObject.getString("upgrade_price"));
                BigDecimal upgradeEffect = new BigDecimal(currObject.getString("upgrade_effect"));
                BigDecimal donatePrice = new BigDecimal(currObject.getString("price_donate"));
                BigDecimal donatePriceMultiplier = new BigDecimal(currObject.getString("price_multiplier_donate"));
                BigDecimal donateUpgradePrice = new BigDecimal(currObject.getString("upgrade_price_donate"));
                // With game level L > 0, prices and income are multiplied by L × 2.5. Level 2
                // gives 5.0, so a price of 120 becomes 600 and an income of 1.3 becomes 6.5. L ×
                // 2.5 is a multiple of 0.5, so the float converts exactly. Donate prices and price
                // multipliers are never scaled.
                if (gameLevel > 0) {
                    BigDecimal levelMultiplier = new BigDecimal(gameLevel * 2.5f);
                    // Prices round half up to whole units, and incomes round to one decimal.
                    price = price.multiply(levelMultiplier).setScale(0, BigDecimal.ROUND_HALF_UP);
                    income = income.multiply(levelMultiplier).setScale(1, BigDecimal.ROUND_HALF_UP);
                    upgradePrice = upgradePrice.multiply(levelMultiplier).setScale(0, BigDecimal.ROUND_HALF_UP);
                    upgradeEffect = upgradeEffect.multiply(levelMultiplier).setScale(1, BigDecimal.ROUND_HALF_UP);
                }
                Generator exercise = new Generator.GeneratorBuilder(gameData)
                        .setCurrency(mainCurrency)
                        .setName(key)
                        .setBaseIncome(income)
                        .setPrice(price)
                        .setDonatePrice(donatePrice)
                        .setPriceMultiplier(priceMultiplier)
                        .setDonatePriceMultiplier(donatePriceMultiplier)
                        .setUpgradePrice(upgradePrice)
                        .setDonateUpgradePrice(donateUpgradePrice)
                        .setUpgradeEffect(upgradeEffect)
                        .setLevel(GameDataManager.getInstance().getGameData().getExerciseLevel(key))
                        .setUnlockedAtStart(GameDataManager.getInstance().getGameData().isExerciseUpgraded(key))
                        .build();
                exercises.add(exercise);
            }
            // Order matters here. The total comes first, then the environment multiplier, then
            // base income, which is derived from generator income, then the click multiplier.
            gameData.recalculateTotal();
            applyGlobalMultiplier();
            recalculateBaseIncome();
            updateClickIncome();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the main generator (exercise) list, initializing if needed.
     * @return List of active purchasable Generators
     */
    public ArrayList<Generator> getExercises() {
        // A null list re-runs init, which also resets both balances to their saved values.
        if (exercises == null) init();
        return exercises;
    }

    /**
     * Main tick method for passive income.
     * Distributes income, checks for money change, and notifies listeners if requested.
     * @param delay Tick duration
     * @param withLogic If true, triggers UI/data update logic
     */
    public void tick(double delay, boolean withLogic) {
        // The display text is compared so the UI gets a post only when the shown balance changes.
        // For example, a total of 12.5/s with delay 0.2 adds about 2.5.
        String prevCurrency = getMainCurrency().getAmountText();
        gameData.distributeIncome(delay);
        if (!prevCurrency.equals(getMainCurrency().getAmountText())) notifyMainCurrencyChanged();
        // Base income, and with it click earnings, follows generator income only on logic ticks.
        // Plain ticks just pay out.
        if (withLogic) {
            notifyExerciseListener();
            notifyUpgradeListener();
            notifyBoostListener();
            recalculateBaseIncome();
        }
    }

    /**
     * Checks if main or donate currency is sufficient to buy Generator (Exercise) instance.
     * @param exercise Generator (Exercise) reference
     * @param donate If true, check donate currency
     * @return true if can afford
     */
    public boolean canAffordExercise(Item exercise, boolean donate) {
        // A cost equal to the balance counts as affordable, so cost 100 with balance 100 returns
        // true.
        BigDecimal cur;
        if (!donate) cur = getMainCurrency().getAmount();
        else cur = getDonateCurrency().getAmount();
        return (!donate? exercise.getMainCost().compareTo(cur)
                : exercise.getDonateCost().compareTo(cur)) <= 0;
    }

    /**
     * Checks if main or donate currency is sufficient to upgrade (Exercise) instance.
     * @param exercise (Exercise) reference
     * @param donate If true, check donate currency
     * @return true if sufficient
     */
    public boolean canAffordExerciseUpgrade(Item exercise, boolean donate) {
        BigDecimal cur;
        if (!donate) cur = getMainCurrency().getAmount();
        else cur = getDonateCurrency().getAmount();
        return (!donate? exercise.getMainUpgradeCost().compareTo(cur)
                : exercise.getDonateUpgradeCost().compareTo(cur)) <= 0;
    }

    /**
     * Main or donate currency check for ClothesItem.
     * @param clothing Clothing item reference
     * @param donate If true, donate check
     * @return true if affordable
     */
    public boolean canAffordClothing(ClothesItem clothing, boolean donate) {
        BigDecimal cur;
        if (!donate) cur = getMainCurrency().getAmount();
        else cur = getDonateCurrency().getAmount();
        return (!donate? clothing.getPrice().compareTo(cur)
                : clothing.getDonatePrice().compareTo(cur)) <= 0;
    }

    /**
     * Main or donate check for affordability of leveling a Upgrade reference.
     * @param upgrade Upgrade reference
     * @param donate If true, donate currency
     * @return true if affordable
     */
    public boolean canAffordUpgrade(Upgrade upgrade, boolean donate) {
        // Same rule as the other checks: a balance left at exactly zero is allowed.
        BigDecimal diff;
        if (!donate) diff = getMainCurrency().getAmount().subtract(upgrade.getPrice());
        else diff = getDonateCurrency().getAmount().subtract(upgrade.getDonatePrice());
        return diff.signum() >= 0;
    }

    // --- Item Purchase Logic ---

    /**
     * Purchases a Generator (Exercise) with main or donate currency.
     * <p>
     * Handles:
     * - currency change
     * - notification to all listeners
     * - stats, achievements and saved state updates
     * @param exercise Generator (Exercise) ref (must be non-null)
     * @param donate If true, use donate currency
     * @param isManual Passed on to the exercise listener
     * @return true if a successful purchase
     */
    public boolean buyExercise(Item exercise, boolean donate, boolean isManual) {
        // Only PurchaseResult.OK counts. Any other result skips every notification, save and log
        // below.
        boolean successful = ((!donate? exercise.purchase(getMainCurrency()) == PurchaseResult.OK
                : exercise.purchase(getDonateCurrency()) == PurchaseResult.OK));
        if (successful) {
            if (!donate) notifyMainCurrencyChanged(); else notifyDonateChanged();
            notifyExerciseListener();
            if (exerciseListener != null) exerciseListener.onExercisePurchased(exercise, isManual);
            notifyRefresh();
            // This runs after the purchase has changed the balance, so the stored text is the
            // post-purchase amount.
            saveCurrencies();
            GameDataManager.getInstance().getStatsData().incrementItemsBought();
            AchievementManager.getInstance().checkExercises();
            GameDataManager.getInstance().getGameData().levelUpExercise(exercise);
            GameDataManager.getInstance().getGameData().updateCompletedCount();
            // gameData is the shop's registry, not the saved game data updated just above.
            // Recomputing it lets the next tick pay out at the new income.
            gameData.recalculateTotal();
            Answers.getInstance().logCustom(new CustomEvent("Exercise Purchased")
                    .putCustomAttribute("Donate", String.valueOf(donate))
                            .putCustomAttribute("Exercise", exercise.getName()));
        }
        return successful;
    }

    /**
     * Buys and marks a generator as upgraded/unlocked, main or donate currency.
     * On success, updates stats, achievements, listeners, and records state.
     * @param exercise Generator (Exercise) reference
     * @return true if succeeded
     */
    public boolean upgradeExercise(Item exercise, boolean donate) {
        // An already upgraded exercise is rejected before any currency is touched.
        if (exercise.isUpgraded()) return false;
        boolean successful = ((!donate? exercise.upgrade(getMainCurrency()) == PurchaseResult.OK
                : exercise.upgrade(getDonateCurrency()) == PurchaseResult.OK));
        if (successful) {
            if (!donate) notifyMainCurrencyChanged(); else notifyDonateChanged();
            notifyExerciseListener();
            if (exerciseListener != null) exerciseListener.onExerciseUpgraded(exercise);
            notifyRefresh();
            saveCurrencies();
            GameDataManager.getInstance().getStatsData().incrementUpgradesBought();
            GameDataManager.getInstance().getGameData().markExerciseUpgraded(exercise);
            AchievementManager.getInstance().checkUpgrades();
            gameData.recalculateTotal();
            Answers.getInstance().logCustom(new CustomEvent("Exercise Upgraded")
                    .putCustomAttribute("Donate", String.valueOf(donate))
                    .putCustomAttribute("Exercise", exercise.getName()));
        }
        return successful;
    }

    /**
     * Clothes purchase logic. Deducts from main or donate, updates manager.
     * @param clothing ClothesItem ref
     * @param donate If true, donate currency
     * @return true if bought
     */
    public boolean buyClothing(ClothesItem clothing, boolean donate) {
        // Clothing is charged here directly, not through Item.purchase. Owned items are rejected
        // with no charge.
        if (clothing.isOwned()) return false;
        BigDecimal diff;
        if (!donate) diff = getMainCurrency().getAmount().subtract(clothing.getPrice());
        else diff = getDonateCurrency().getAmount().subtract(clothing.getDonatePrice());
        // A balance that would end at exactly zero is accepted.
        boolean successful = diff.signum() >= 0;
        if (successful) {
            if (!donate) {
                getMainCurrency().subtract(clothing.getPrice());
                notifyMainCurrencyChanged();
            } else {
                getDonateCurrency().subtract(clothing.getDonatePrice());
                notifyDonateChanged();
            }
            notifyBoostListener();
            ClothesManager.getInstance().buy(clothing);
            saveCurrencies();
            Answers.getInstance().logCustom(new CustomEvent("Clothes Purchased")
                    .putCustomAttribute("Donate", String.valueOf(donate))
                    .putCustomAttribute("Clothes", clothing.toString()));
        }
        return successful;
    }

    /**
     * Purchases the next level of the given Upgrade, updating all relevant state.
     * Refreshes the click income for the click_income upgrade.
     * @param upgrade Upgrade ref
     * @param donate If true, use donate currency
     * @return true if successful
     */
    public boolean buyUpgrade(Upgrade upgrade, boolean donate, boolean isManual) {
        // At the last level nothing is charged and false is returned.
        if (!upgrade.hasNextLevel()) return false;
        BigDecimal diff;
        if (!donate) diff = getMainCurrency().getAmount().subtract(upgrade.getPrice());
        else diff = getDonateCurrency().getAmount().subtract(upgrade.getDonatePrice());
        boolean successful = diff.signum() >= 0;
        if (successful) {
            if (!donate) {
                getMainCurrency().subtract(upgrade.getPrice());
                notifyMainCurrencyChanged();
            } else {
                getDonateCurrency().subtract(upgrade.getDonatePrice());
                notifyDonateChanged();
            }
            upgrade.incrementLevel();
            if (upgradeListener != null) upgradeListener.onUpgradePurchased(upgrade, isManual);
            notifyUpgradeListener();
            // This runs after incrementLevel, so the click multiplier is rebuilt once the new
            // level is in place.
            if (upgrade.name.equals("click_income")) updateClickIncome();
            saveCurrencies();
            GameDataManager.getInstance().getGameData().incrementUpgrade(upgrade);
            gameData.recalculateTotal();
            Answers.getInstance().logCustom(new CustomEvent("General Upgrade Purchased")
                    .putCustomAttribute("Donate", String.valueOf(donate))
                    .putCustomAttribute("Upgrade", upgrade.name + " " + upgrade.level));
        }
        return successful;
    }

    /**
     * Apply income upon "pump" with given click count, update main currency, notify UI.
     * Each counted click adds one percent of the base income before the click multiplier.
     * @param count Click count
     * @return accurate added income (BigDecimal)
     */
    public synchronized BigDecimal earnFromClicks(long count) {
        // (base + base/100 × count) × multiplier, rounded half up to one decimal. With base 10,
        // count 5 and multiplier 1.20: 10 + 0.5 = 10.5, then 12.6. Dividing by 100 always
        // terminates, so divide needs no MathContext. A count of 0 pays base × multiplier.
        BigDecimal withClicks = baseIncome.add(baseIncome.divide(percentDivisor)
                .multiply(new BigDecimal(count)));
        BigDecimal update = withClicks.multiply(incomeMultiplier).setScale(1, BigDecimal.ROUND_HALF_UP);
        getMainCurrency().add(update);
        notifyMainCurrencyChanged();
        return update;
    }

    /** Main Balance Accessors / Mutators / Save, notify */
    public String getMainCurrencyText() { return getMainCurrency().getAmountText(); }
    /**
     * The amount is added, not assigned: a balance of 50 plus addMainCurrency(20) gives 70.
     */
    public void addMainCurrency(BigDecimal amount) { getMainCurrency().add(amount); saveCurrencies(); notifyMainCurrencyChanged(); }
    public String getDonateCurrencyText() { return getDonateCurrency().getAmountText(); }
    /**
     * This also adds. The listener is called on the caller's thread, unlike notifyDonateChanged,
     * which posts to the main looper.
     */
    public void addDonateCurrency(BigDecimal amount) { getDonateCurrency().add(amount);
        saveCurrencies();
        if (donateListener != null) donateListener.onDonateChanged(getDonateCurrencyText());
    }
    /**
     * Writes the amount text of both balances, which init reads back on the next load.
     */
    public void saveCurrencies() {
        GameDataManager.getInstance().getGameData().setGameBalance(getMainCurrencyText());
        GameDataManager.getInstance().getGameData().setDonateBalance(getDonateCurrencyText());
    }

    /** Main balance formatter for big values, reverts to plain when small */
    public String getFormattedMainCurrency() {
        BigDecimal value = getMainCurrency().getAmount();
        // ">= 1" means strictly greater, so 9,999,999 itself still prints plain.
        if (value.compareTo(maxDisplayValue) >= 1) {
            NumberFormatter formatter = new NumberFormatter.CurrencyFormatBuilder(getMainCurrency())
                    .setDecimals(2).build();
            return formatter.toString();
        }
        return getMainCurrency().getAmountText();
    }

    /**
     * Sums all Generator (Exercise) "perSecond" income.
     * @return Aggregated total income (BigDecimal)
     */
    public BigDecimal getTotalIncome() {
        BigDecimal value = new BigDecimal(0);
        for (Generator generator : getExercises()) value = value.add(generator.getIncome());
        return value;
    }

    /** Formatted numeric income/s with grouping for large values, or full precision when small */
    public String getFormattedTotalIncome() {
        BigDecimal value = getTotalIncome();
        // Only totals above 5000 are rounded and grouped, and 5000 itself prints at full
        // precision. A value of 5234.5 first rounds half up to 5235.
        if (value.compareTo(abbreviateThreshold) >= 1) {
            value = value.setScale(0, BigDecimal.ROUND_HALF_UP);
            NumberFormatter formatter = new NumberFormatter.DecimalFormatBuilder(value)
                    .enableGrouping().setDecimals(2).build();
            return formatter.toString();
        }
        return value.toString();
    }

    /**
     * Returns the main currency reward for a video.
     * Uses total income (at least the level minimum) as base, scaled by the "video" upgrade effect.
     * @return video reward, main balance currency
     */
    public BigDecimal getVideoReward() {
        // The reward is max(total income, minimum) × 250 × video effect, rounded up to a whole
        // number. Level 2 gives a minimum of 5.0, so with income 3 and effect 2 it is 5 × 250 × 2
        // = 2500. Level 0 or below uses a minimum of 1.0.
        int level = GameDataManager.getInstance().getGameData().getGameLevel();
        BigDecimal reward = getInstance().getTotalIncome();
        BigDecimal min = new BigDecimal(level > 0? level * 2.5f : 1.0);
        if (reward.compareTo(min) == -1) reward = min;
        return reward.multiply(new BigDecimal(250))
                .multiply(new BigDecimal(String.valueOf(UpgradeRepository.getInstance().getEffect("video"))))
                .setScale(0, BigDecimal.ROUND_UP);
    }

    /**
     * Counts currently affordable (main only) generator (Exercise) types.
     * @return Number of Generators in reach of player
     */
    public int countAffordableGenerators() {
        int count = 0;
        for (Generator generator : getExercises())
            if (canAffordExercise(generator, false)) count++;
        return count;
    }

    /**
     * Counts how many exercises can be upgraded with main currency.
     * @return How many can be leveled right now.
     */
    public int countUpgradableGenerators() {
        int count = 0;
        for (Generator generator : getExercises()) {
            // Only advanced exercises that are not yet upgraded count.
            if (!generator.isAdvanced()) continue;
            if (generator.isUpgraded()) continue;
            if (canAffordExerciseUpgrade(generator, false)) count++;
        }
        return count;
    }

    /**
     * Apply bonus multiplier (boostRate) to all generators.
     * Adds Multiplier references to all Generators and triggers total income recalculation.
     */
    public void applyBoosts() {
        // Each call builds and enables new multiplier objects on every generator.
        for (Generator generator : getExercises()) {
            new Multiplier.MultiplierFactory().newBuilder(generator)
                    .setMultiplier(boostRate).build().enable();
        }
        gameData.recalculateTotal();
    }

    /**
     * Disables all multipliers with the boost rate on all generators.
     */
    public void disableBoosts() {
        // Only multipliers whose value equals boostRate exactly are disabled.
        for (Generator generator : getExercises()) {
            for (Multiplier.ActiveMultiplier mult : new ArrayList<>(generator.getBoosts())) {
                if (mult.getMultiplier() == boostRate) mult.disable();
            }
        }
        gameData.recalculateTotal();
    }

    /**
     * Update active pump click rate, determine new click-based bonus weighting.
     * <p>
     * Reads from upgrades and environment bonuses.
     */
    private void updateClickIncome() {
        // The click_income effect plus the environment bonus, rounded to two decimals. The
        // rounding also drops double noise: 1.1 + 0.2 gives 1.3000000000000003, stored as 1.30.
        incomeMultiplier = new BigDecimal(UpgradeRepository.getInstance().getEffect("click_income")
                + EnvironmentManager.getInstance().getBonus());
        incomeMultiplier = incomeMultiplier.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Applies the environment multiplier to all generators and recalculates total income.
     */
    private void applyGlobalMultiplier() {
        // Called only from init, after all generators exist.
        BigDecimal globalMultiplier = new BigDecimal(EnvironmentManager.getInstance().getMultiplier());
        for (Generator generator : getExercises()) generator.accumulate(globalMultiplier);
        gameData.recalculateTotal();
    }

    // --- Listener Mounting/Unmounting for UI ---
    public void setMainListener(MainCurrencyListener listener) { mainCurrencyListener = listener; }
    public void clearMainListener() {
        mainCurrencyListener = null;
    }
    public void setDonateListener(DonateListener listener) { donateListener = listener;
        // The listener is called at once on the caller's thread, so it must not be null.
        listener.onDonateChanged(getDonateCurrencyText());
    }
    public void clearDonateListener() {
        donateListener = null;
    }
    public void setRefreshListener(RefreshListener listener) { refreshListener = listener; }
    public void clearRefreshListener() {
        refreshListener = null;
    }
    public void setExerciseListener(ExerciseListener listener) { exerciseListener = listener; }
    public void clearExerciseListener() {
        exerciseListener = null;
    }
    public void setUpgradeListener(UpgradeListener listener) { upgradeListener = listener; }
    public void clearUpgradeListener() {
        upgradeListener = null;
    }
    public void setBoostListener(BoostListener listener) { boostListener = listener; }
    public void clearBoostListener() {
        boostListener = null;
    }

    /**
     * Main money accessor for current balance.
     * @return main currency
     */
    private Currency getMainCurrency() { if (mainCurrency == null) init(); return mainCurrency; }

    /**
     * Donate (premium) balance accessor.
     * @return donate currency
     */
    private Currency getDonateCurrency() { if (donateCurrency == null) init(); return donateCurrency; }

    /**
     * Base income calculation for "pump": a quarter of the total generator income, at least the level minimum.
     * <p>
     * A 5% bonus applies when the settings flag equals 1.
     */
    private void recalculateBaseIncome() {
        int level = GameDataManager.getInstance().getGameData().getGameLevel();
        // A quarter of total income, floored to one decimal, so 123 gives 30.7. The floor is L ×
        // 2.5 for level L > 0, otherwise 1.0, so level 20 lifts 30.7 to 50. Bonus mode 1
        // multiplies by 1.05 and floors again: 50 becomes 52.5 and 2.5 becomes 2.6.
        BigDecimal base = getTotalIncome().divide(new BigDecimal(4), 1, RoundingMode.FLOOR);
        BigDecimal min = new BigDecimal(level > 0? level * 2.5f : 1.0);
        if (base.compareTo(min) < 0) base = min;
        baseIncome = GameDataManager.getInstance().getSettingsData().getUserAdConsent() == 1 ?
                base.multiply(BigDecimal.valueOf(1.05)).setScale(1, BigDecimal.ROUND_FLOOR) : base;
    }

    /** Notifies the exercises listener on a separate thread. */
    private void notifyExerciseListener() {
        // The listener runs on a new background thread, not the UI thread. It is read when the
        // thread runs, so a listener cleared in between is not called. Here "this" is the
        // anonymous Runnable, not the shop.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    ExerciseListener listener = exerciseListener;
                    if (listener != null) listener.onExercisesChanged();
                }
            }
        });
        thread.start();
    }

    /** Notifies the upgrade listener on a separate thread. */
    private void notifyUpgradeListener() {
        // Same pattern as notifyExerciseListener.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    UpgradeListener listener = upgradeListener;
                    if(listener != null) listener.onUpgradesChanged();
                }
            }
        });
        thread.start();
    }

    /** Notifies the boost listener on a separate thread. */
    private void notifyBoostListener() {
        // Same pattern as notifyExerciseListener.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    BoostListener listener = boostListener;
                    if (listener != null) listener.onBoostChanged();
                }
            }
        });
        thread.start();
    }

    /** Notifies listener that a refresh of UI state is needed. */
    private void notifyRefresh() { if (refreshListener != null) refreshListener.onRefresh(); }
    /** Dispatches main-balance notification to the UI thread. */
    private synchronized void notifyMainCurrencyChanged() {
        // The listener and the formatted text are read when the post runs on the main thread, not
        // at call time, so it shows the balance as of then.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mainCurrencyListener != null)
                    mainCurrencyListener.onMainChanged(getFormattedMainCurrency());
            }
        });
    }

    /** Dispatches donate-balance notification to the UI thread. */
    private synchronized void notifyDonateChanged() {
        // Checked here to skip the post, and again inside because the listener can be cleared
        // before the post runs.
        if (donateListener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (donateListener != null)
                    donateListener.onDonateChanged(getDonateCurrencyText());
            }
        });
    }

} // ExerciseShop
