package unnamed;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Central registry for generators and currencies.
 *
 * Tracks the total generator income and distributes it to the main currency.
 */
class GameData implements Serializable {

    /** All active generator (exercise) instances. */
    private ArrayList<Generator> generators = new ArrayList<>();

    /** All registered currency managers. */
    private ArrayList<Currency> currencies = new ArrayList<>();

    /** Cumulative income per second across all generators. */
    private BigDecimal totalIncome;

    /** Global multiplier (defaults to 1.0). */
    private double globalMultiplier = 1.0;

    /** Whether this game data state is currently enabled/active. */
    private boolean enabled = true;
    /**
     * Multipliers registered with this game data.
     */
    private ArrayList<Multiplier> boosts = new ArrayList<>();

    void addGenerator(Generator generator) {
        // Null and duplicates are ignored, so a generator is counted once.
        if (generator == null) return;
        if (generators.contains(generator)) return;
        generators.add(generator);
    }

    /**
     * Adds a currency manager to the registry.
     * @param currency The currency object to add.
     */
    void addCurrency(Currency currency) {
        // Null and duplicates are ignored. Registration order decides which currency
        // distributeIncome pays into.
        if (currency == null) return;
        if (currencies.contains(currency)) return;
        currencies.add(currency);
    }

    /**
     * Returns all registered currencies.
     * @return The internal list of @{Currency} instances.
     */
    List<Currency> getCurrencies() { return currencies; }

    /**
     * Recalculates total per-second income across all generators.
     * Should be called after any purchase or upgrade that affects income.
     */
    public void recalculateTotal() {
        // An empty registry gives zero. Each term is already rounded to one decimal, so the sum is
        // too. totalIncome stays null until this first runs.
        BigDecimal value = BigDecimal.ZERO;
        for (Generator generator : generators) value = value.add(generator.getIncome());
        totalIncome = value;
    }

    /**
     * Adds the total income, multiplied by the elapsed time, to the first currency.
     * @param delta Time elapsed since last tick.
     */
    public void distributeIncome(double delta) {
        // Pays into the first registered currency, so at least one must exist and recalculateTotal
        // must have run. A total of 12.5 with delta 0.2 adds about 2.5. Delta enters as its exact
        // binary value, so the amount carries a long decimal tail.
        getCurrencies().get(0).add(totalIncome.multiply(new BigDecimal(delta)));
    }

}
