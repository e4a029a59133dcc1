package unnamed;

/**
 * Results of purchase and upgrade operations on Items.
 */
enum PurchaseResult {
    /** Operation completed successfully. */
    OK,
    /** Player lacks sufficient balance for the operation. */
    INSUFFICIENT_FUNDS,
    /** Attempted to exceed the maximum allowed level/limit. */
    MAX_LEVEL_REACHED,
    /** The given currency does not fit the operation. */
    WRONG_CURRENCY,
    /** The item is already upgraded. */
    ALREADY_UPGRADED
}
