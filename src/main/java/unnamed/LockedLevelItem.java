package unnamed;

/**
 * Row shown below the last open level while the next one is still locked.
 */
public class LockedLevelItem {
}
