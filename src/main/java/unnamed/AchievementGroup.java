/*
 * Holds the levels of one achievement group in level order, with lookups that take 1-based level
 * numbers and a name list built from the first count entries.
 */
package unnamed;

import com.galnotix.footballclicker.helpers.achievements.AchievementBase;

import java.util.ArrayList;

public class AchievementGroup {
    private final ArrayList<AchievementBase> achievements;
    private final int count;

    AchievementGroup(int count, ArrayList<AchievementBase> achievements) {
        this.count = count;
        this.achievements = achievements;
    }

    public ArrayList<AchievementBase> getAchievements() {
        return achievements;
    }

    /**
     * index is 1-based: level 1 is element 0, so 0 or a value above the list size throws
     * IndexOutOfBoundsException.
     */
    public AchievementBase getAchievement(int index) {
        return achievements.get(index - 1);
    }

    public boolean isAchievementDone(int index) {
        return achievements.get(index - 1).isUnlocked();
    }

    public ArrayList<String> getNames() {
        ArrayList<String> names = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            names.add(achievements.get(i).getName());
        }

        return names;
    }

    public int getCount() {
        return count;
    }
}
