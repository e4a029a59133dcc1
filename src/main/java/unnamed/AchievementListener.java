/*
 * Callback invoked once for each achievement level the manager unlocks.
 */
package unnamed;

public interface AchievementListener {
    void onAchievementUnlocked();
}
