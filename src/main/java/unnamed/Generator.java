package unnamed;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Random;

/**
 * Generator implementation for automated exercise income streams.
 *
 * The constructor is private - always instantiate via GeneratorBuilder!
 */
class Generator extends Item implements Serializable {

    private Currency currency;
    /**
     * Level cost factor from cost(). It stays 0.0 after build until the first incrementLevel.
     */
    private double cost;

    private double bonus;
    private boolean randomized;
    private Random random;
    private double baseBonus;
    private double costGrowth;
    private boolean mEnabled;
    private double baseCost = 1.0;
    private double rate = 0;
    private GeneratorCallback listener = null;
    private ArrayList<Multiplier.ActiveMultiplier> boosts = new ArrayList<>();

    private Generator(GameData gameData, String name) { super(gameData, name); }

    /**
     * Level up this generator (if below max level). Recalculates the cost accordingly.
     */
    @Override
    public void incrementLevel() {
        // The level is capped at maxLevel, which is Long.MAX_VALUE unless set. The cost factor is
        // recomputed even at the cap.
        if (level < maxLevel) level++;
        cost = cost();
    }

    /**
     * Calculates this generator's total "per second" income, including active boosts.
     * @return Total income as BigDecimal (per second)
     */
    BigDecimal getIncome() {
        // Income is base income (accumulated) × level, then each boost, rounded half up to one
        // decimal. Base 2.5 at level 4 gives 10, and a 1.5 boost makes it 15.0. Level 0 earns
        // nothing whatever the boosts.
        if (level == 0) return BigDecimal.ZERO;
        BigDecimal perSecond = accumulated.multiply(new BigDecimal(level));
        return applyMultipliers(perSecond).setScale(1, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Multiplies an income BigDecimal by all currently enabled boosts (if any).
     * @param base BigDecimal values to modify
     * @return Final boosted value
     */
    private BigDecimal applyMultipliers(BigDecimal base) {
        // Multipliers of exactly 1.0 are skipped. new BigDecimal(double) takes the exact binary
        // value, so a factor like 1.1 adds a long decimal tail that only the caller's rounding
        // removes.
        if (boosts.size() == 0) return base;
        for (Multiplier.ActiveMultiplier boost : boosts) {
            double mult = boost.getMultiplier();
            if (mult != 1.0) base = base.multiply(new BigDecimal(mult));
        }
        return base;
    }

    /**
     * Adds a new boost to this generator if not already present.
     * @param t Boost to enable
     */
    void addBoost(Multiplier.ActiveMultiplier t) {
        // Null and already present boosts are ignored, so enabling the same object twice does not
        // stack it.
        if (t == null) return;
        if (boosts.contains(t)) return;
        boosts.add(t);
    }

    /**
     * Removes the provided boost.
     * @param t Boost to be removed.
     */
    void removeBoost(Multiplier.ActiveMultiplier t) {
        if (t == null) return;
        // Null is ignored, and removing a boost that is not in the list does nothing.
        boosts.remove(t);
    }

    /**
     * Computes the level-dependent cost factor of this generator.
     */
    private double cost() {
        // Level 0 gives 0.0. Otherwise the factor is baseCost / costGrowth^(level − 1), so
        // baseCost 100, growth 2 and level 3 give 100 / 4 = 25. With the builder defaults of 1 and
        // 1, it is 1.0 at every level.
        if (getLevel() == 0) return 0.0;
        return baseCost / Math.pow(costGrowth, getLevel() - 1);
    }

    /**
     * Returns the active boost list.
     * @return Reference to the internal ArrayList (careful: do not mutate directly).
     */
    ArrayList<Multiplier.ActiveMultiplier> getBoosts() { return boosts; }

    /**
     * Builder for Generator instances.
     */
    public static class GeneratorBuilder {
        private String mName = "Nameless generator";
        private GeneratorCallback listener = null;
        private Currency currency = null;
        private BigDecimal baseIncome = BigDecimal.ONE;
        private double growth = 1.1;
        private long maxCount = Long.MAX_VALUE;
        private BigDecimal price = BigDecimal.ONE;
        /**
         * new BigDecimal(1.3) holds the exact binary value 1.3000000000000000444…, not 1.3.
         */
        private BigDecimal priceMultiplier = new BigDecimal(1.3);
        /**
         * Donate, upgrade and effect values stay null unless set. Only base income and currency
         * reject null.
         */
        private BigDecimal donatePrice;
        private BigDecimal donatePriceMultiplier;
        private BigDecimal upgradePrice;
        private BigDecimal donateUpgradePrice;
        private BigDecimal upgradeEffect;
        private double bonus = 1.0;
        private boolean randomized = false;
        private double baseBonus = 0.0;
        private double baseCost = 1;
        private boolean mEnabled = true;
        private double costGrowth = 1;
        private int level;
        private boolean unlockedAtStart;
        private final GameData gameData;

        public GeneratorBuilder(GameData gameData) {
            this.gameData = gameData;
        }

        /**
         * Sets the display name for the Generator.
         * @param name Exercise name.
         * @return Chained builder instance.
         */
        public GeneratorBuilder setName(String name) {
            this.mName = name;
            return this;
        }

        /**
         * Sets the starting (level-1) output BigDecimal for the generator.
         * @param baseIncome Value from data configuration (required).
         * @return Chained builder instance.
         */
        public GeneratorBuilder setBaseIncome(BigDecimal baseIncome) {
            if (baseIncome == null) throw new IllegalArgumentException("Base amount cannot be null");
            this.baseIncome = baseIncome;
            return this;
        }

        /**
         * Applies an externally-managed currency manager to this generator.
         * @param currency Main @{Currency}, required and injected.
         * @return Chained builder instance.
         * @throws IllegalArgumentException If the provided currency is null.
         */
        public GeneratorBuilder setCurrency(Currency currency) throws IllegalArgumentException {
            if (currency == null) throw new IllegalArgumentException("Currency cannot be null");
            this.currency = currency;
            return this;
        }

        /**
         * Sets the main currency price.
         * @param price BigDecimal cost for main currency.
         */
        public GeneratorBuilder setPrice(BigDecimal price) {
            this.price = price;
            return this;
        }

        /**
         * Sets the donate currency price.
         * @param price BigDecimal cost for donate currency.
         */
        public GeneratorBuilder setDonatePrice(BigDecimal price) {
            this.donatePrice = price;
            return this;
        }

        /**
         * Sets the price multiplier for main currency.
         * @param priceMultiplier BigDecimal for scaling.
         */
        public GeneratorBuilder setPriceMultiplier(BigDecimal priceMultiplier) {
            this.priceMultiplier = priceMultiplier;
            return this;
        }

        /**
         * Sets the price multiplier for donate currency.
         * @param donatePriceMultiplier BigDecimal scaler.
         */
        public GeneratorBuilder setDonatePriceMultiplier(BigDecimal donatePriceMultiplier) {
            this.donatePriceMultiplier = donatePriceMultiplier;
            return this;
        }

        /**
         * Sets the upgrade cost in main currency.
         * @param upgradePrice BigDecimal for unlock/upgrade.
         */
        public GeneratorBuilder setUpgradePrice(BigDecimal upgradePrice) {
            this.upgradePrice = upgradePrice;
            return this;
        }

        /**
         * Sets the upgrade cost in donate currency.
         * @param upgradePrice BigDecimal for unlock/upgrade.
         */
        public GeneratorBuilder setDonateUpgradePrice(BigDecimal upgradePrice) {
            this.donateUpgradePrice = upgradePrice;
            return this;
        }

        /**
         * Sets the effect of this generator's upgrade.
         * @param upgradeEffect BigDecimal effect value.
         */
        public GeneratorBuilder setUpgradeEffect(BigDecimal upgradeEffect) {
            this.upgradeEffect = upgradeEffect;
            return this;
        }

        /**
         * Sets the starting level for this generator.
         * @param level Starting level.
         */
        public GeneratorBuilder setLevel(int level) {
            this.level = level;
            return this;
        }

        /**
         * If true, marks the generator as already upgraded.
         * @param unlockedAtStart Saved upgrade flag.
         */
        public GeneratorBuilder setUnlockedAtStart(boolean unlockedAtStart) {
            this.unlockedAtStart = unlockedAtStart;
            return this;
        }

        /**
         * Instantiates and applies all parameters, registers with GameData, returns configured generator.
         * All calculation-critical data must be injected prior to use.
         * @return Fully initialized Generator object.
         */
        public Generator build() {
            // Fields are copied before setUpgraded, setLevel and registration, so the generator is
            // fully configured when GameData first sees it.
            Generator result = new Generator(gameData, mName);
            result.listener = listener;
            result.currency = currency;
            result.accumulated = baseIncome;
            result.maxLevel = maxCount;
            result.mainPrice = price;
            result.donatePrice = donatePrice;
            result.mainPriceMultiplier = priceMultiplier;
            result.donatePriceMultiplier = donatePriceMultiplier;
            result.mainUpgradeCost = upgradePrice;
            result.donateUpgradeCost = donateUpgradePrice;
            result.upgradeIncrement = upgradeEffect;
            result.bonus = bonus;
            result.randomized = randomized;
            result.random = new Random();
            // Seeded from this instance's hashCode rather than from the clock.
            result.random.setSeed(result.hashCode());
            result.baseBonus = baseBonus;
            result.costGrowth = costGrowth;
            result.baseCost = baseCost;
            result.mEnabled = mEnabled;
            result.setUpgraded(unlockedAtStart);
            // The level is set directly, so the cost field is not recomputed here.
            result.setLevel(level);
            // Only registered generators count in GameData.recalculateTotal, and a repeated
            // registration is ignored.
            gameData.addGenerator(result);
            return result;
        }
    }

    /**
     * Callback interface for generators.
     */
    public interface GeneratorCallback {}
}
