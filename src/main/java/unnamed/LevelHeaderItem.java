package unnamed;

/**
 * Header row that opens an exercise level (stage) with its number.
 */
public class LevelHeaderItem {
    public final int level;

    public LevelHeaderItem(int level) {
        this.level = level;
    }
}
