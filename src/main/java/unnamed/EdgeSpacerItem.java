package unnamed;

/**
 * Thin full-width space row of the exercise list, around levels and headers; it carries no data.
 */
public class EdgeSpacerItem {
}
