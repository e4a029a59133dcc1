package unnamed;

import java.io.Serializable;

/**
 * Represents a multiplier/boost applied to an exercise or generator.
 */
abstract class Multiplier extends Item implements Serializable {

    /**
     * A new multiplier starts disabled and has no effect until enable() attaches it.
     */
    private boolean mEnabled = false;

    private Multiplier(GameData gameData) { super(gameData); }

    /**
     * Enables the multiplier.
     */
    public void enable() {
        // Idempotent: onEnable runs only on the change to enabled.
        if (!mEnabled) {
            mEnabled = true;
            onEnable();
        }
    }

    /**
     * Disables the multiplier.
     */
    public void disable() {
        if (mEnabled) {
            // onDisable runs while the flag is still set, and a second disable does nothing.
            onDisable();
            mEnabled = false;
        }
    }

    /**
     * Factory for multiplier builders.
     */
    public static class MultiplierFactory {

        /**
         * Creates a new builder instance for the given generator.
         * @param generator Target generator/exercise.
         * @return A @{MultiplierBuilder} instance.
         */
        public final MultiplierBuilder newBuilder(Generator generator) {
            return new MultiplierBuilder(generator);
        }

        /**
         * Builder for creating multiplier instances.
         */
        public static class MultiplierBuilder {
            private Generator generator;
            /**
             * Generator.applyMultipliers skips the default 1.0, so an unset builder gives a
             * neutral boost.
             */
            private double multiplier = 1.0;

            MultiplierBuilder(Generator generator) {
                this.generator = generator;
            }

            /**
             * Sets the multiplier (e.g., 1.5 for +50%).
             * @param multiplier Multiplier value.
             * @return Chained builder instance.
             */
            public MultiplierBuilder setMultiplier(double multiplier) {
                this.multiplier = multiplier;
                return this;
            }

            /**
             * Builds an @{ActiveMultiplier} instance.
             * @return Configured multiplier.
             */
            public Multiplier build() {
                // Returns a disabled multiplier, which callers must enable().
                ActiveMultiplier result = new ActiveMultiplier(generator);
                result.multiplier = multiplier;
                return result;
            }
        }
    }

    /**
     * Represents an active multiplier that alters a generator's income.
     */
    static class ActiveMultiplier extends Multiplier {
        private double multiplier = 1.0;
        private final Generator generator;

        ActiveMultiplier(Generator generator) {
            super(generator.getOwner());
            this.generator = generator;
        }

        @Override
        protected void onEnable() {
            // Attaching to the generator is what makes the value count toward its income.
            generator.addBoost(this);
        }

        @Override
        protected void onDisable() {
            generator.removeBoost(this);
        }

        /**
         * Gets the current multiplier value.
         * @return The multiplier value (e.g., 1.5).
         */
        double getMultiplier() {
            return multiplier;
        }
    }

    protected abstract void onEnable();
    protected abstract void onDisable();
}
