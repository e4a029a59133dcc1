/*
 * Holds one upgrade's level along with its per-level prices, donation prices and effects.
 * UpgradeRepository builds it through chained setters that each return this. Every lookup indexes
 * the arrays by the current level, so the arrays must be long enough for each level the caller
 * reaches.
 */
package unnamed;

import java.io.Serializable;
import java.math.BigDecimal;

import static java.lang.System.arraycopy;
import static java.math.BigDecimal.ZERO;

public class Upgrade implements Serializable {

    public final String name;
    private int maxLevel;
    private BigDecimal[] prices;
    private BigDecimal[] donatePrices;
    private float[] effects;
    private int imageSteps;
    public int level;
    private boolean lastLevelDonateOnly;

    Upgrade(String name) {
        this.name = name;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    Upgrade setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;

        return this;
    }

    /**
     * Returns the price of the next level: prices[0] at level 0, and ZERO once level reaches
     * maxLevel.
     */
    public BigDecimal getPrice() {
        return hasNextLevel() ? prices[level] : ZERO;
    }

    Upgrade setPrices(BigDecimal[] prices) {
        // Copies the array, so later changes to the caller's array do not alter the upgrade.
        this.prices = new BigDecimal[prices.length];
        arraycopy(prices, 0, this.prices, 0, prices.length);

        return this;
    }

    public BigDecimal getDonatePrice() {
        return hasNextLevel() ? donatePrices[level] : ZERO;
    }

    Upgrade setDonatePrices(BigDecimal[] donatePrices) {
        this.donatePrices = new BigDecimal[donatePrices.length];
        arraycopy(donatePrices, 0, this.donatePrices, 0, donatePrices.length);

        return this;
    }

    public int getLevel() {
        return level;
    }

    Upgrade setLevel(int level) {
        this.level = level;

        return this;
    }

    public boolean isLastLevelDonateOnly() {
        return lastLevelDonateOnly;
    }

    Upgrade setLastLevelDonateOnly(boolean lastLevelDonateOnly) {
        this.lastLevelDonateOnly = lastLevelDonateOnly;

        return this;
    }

    /**
     * Returns the effect at the current level, so effects needs an entry for level 0 up to the
     * highest level reached. With maxLevel 3 and level reaching 3, that is four entries.
     */
    public float getEffect() {
        return effects[level];
    }

    Upgrade setEffects(float[] effects) {
        this.effects = new float[effects.length];
        arraycopy(effects, 0, this.effects, 0, effects.length);

        return this;
    }

    public int getImageSteps() {
        return imageSteps;
    }

    Upgrade setImageSteps(int imageSteps) {
        this.imageSteps = imageSteps;

        return this;
    }

    /**
     * Reads one entry past the current level, so call it only while hasNextLevel is true.
     */
    public float getNextEffect() {
        return effects[level + 1];
    }

    public boolean hasNextLevel() {
        return level < maxLevel;
    }

    /**
     * Has no upper bound, so callers check hasNextLevel first.
     */
    public void incrementLevel() {
        level++;
    }

    public boolean canAfford() {
        return ExerciseShop.getInstance().canAffordUpgrade(this, false);
    }
}
