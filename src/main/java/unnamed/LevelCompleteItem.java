package unnamed;

/**
 * Row shown below the last level once every level is open.
 */
public class LevelCompleteItem {
}
