package unnamed;

/**
 * Divider row: the narrow gap between two exercises in a row, or between two upgrade rows.
 */
public class DividerItem {
}
