package unnamed;

/**
 * Stands in for FancyShowCaseView's FocusShape: the shape of the hole that the tutorial overlay
 * cuts around its target.
 */
public enum HighlightShape {
    CIRCLE,
    ROUNDED_RECTANGLE
}
