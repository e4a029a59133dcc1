/*
 * Tracks play statistics and achievement flags in an encrypted preferences file and caches the
 * counters in fields. Each construction counts one game launch and writes it. The increment
 * methods bump a field and store it with apply, and the max setters store a value only when it is
 * a new high. Clicks are the exception: registerClick saves only periodically, and saveClicks
 * commits the current count.
 */
package unnamed;

import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.helpers.achievements.AchievementBase;
import com.galnotix.footballclicker.jni.LibMain;
import com.securepreferences.SecurePreferences;

import java.util.HashMap;

public class StatsStore extends SecurePreferences {

    private int clicks;
    private int playTime;
    private int itemsBought;
    private int upgradesBought;
    private int gameLaunches;
    private int minEnvironment;
    private int maxCombo;
    private int maxClicksPerSecond;

    private HashMap<String, AchievementFlags> achievements;

    static class AchievementFlags {
        boolean achieved;
        boolean received;

        AchievementFlags(boolean achieved, boolean received) {
            this.achieved = achieved;
            this.received = received;
        }
    }

    StatsStore(GameDataManager.SaveFile preferenceFile) {
        super(Game.getInstance().getApplicationContext(), LibMain.getStoragePassword(), preferenceFile.getName());

        this.clicks = getInt("clicks", 0);
        this.playTime = getInt("playTime", 0);
        this.itemsBought = getInt("itemsBought", 0);
        this.upgradesBought = getInt("upgradesBought", 0);
        this.maxCombo = getInt("maxCombo", 0);
        this.maxClicksPerSecond = getInt("maxClicksPerSecond", 0);
        this.minEnvironment = minEnvironment == 0 ? 1 : minEnvironment;
        this.gameLaunches = getInt("gameLaunches", 0);
        // Every new StatsStore counts as a launch, so each call to GameDataManager.initGameData
        // adds one.
        this.gameLaunches++;
        edit().putInt("gameLaunches", this.gameLaunches).apply();

        loadAchievements();
    }

    private void loadAchievements() {
        // Builds one achieved/received pair for each name known to AchievementManager, reading the
        // keys name and name_received.
        this.achievements = new HashMap<>();
        final AchievementManager manager = AchievementManager.getInstance();
        for (final String name : manager.getNames()) {
            final boolean achieved = getBoolean(name, false);
            final boolean received = getBoolean(name + "_received", false);
            this.achievements.put(name, new AchievementFlags(achieved, received));
        }
    }

    public long getClicks() {
        return clicks;
    }

    /**
     * For example, going from 999 to 1000 stores 1000 and returns true. Counts 1001 to 1009 are
     * held only in memory until the next multiple of ten or until saveClicks runs.
     */
    public boolean registerClick() {
        // Clicks are saved every 10th click; returns true on every 1000th.
        if (++clicks % 10 == 0) {
            edit().putInt("clicks", clicks).apply();
            return clicks % 1000 == 0;
        }
        return false;
    }

    public long getGameLaunches() {
        return gameLaunches;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void incrementPlayTime() {
        // Pre-increments, so the value stored is the new count.
        edit().putInt("playTime", ++playTime).apply();
    }

    public long getItemsBought() {
        return itemsBought;
    }

    public void incrementItemsBought() {
        edit().putInt("itemsBought", ++itemsBought).apply();
    }

    public long getUpgradesBought() {
        return upgradesBought;
    }

    public void incrementUpgradesBought() {
        edit().putInt("upgradesBought", ++upgradesBought).apply();
    }

    public long getMaxCombo() {
        return maxCombo;
    }

    public void setMaxCombo(int value) {
        // Only a larger value replaces the record; equal or smaller values are ignored and not
        // written.
        if (maxCombo < value) {
            maxCombo = value;
            edit().putInt("maxCombo", value).apply();
        }
    }

    public int getMaxClicksPerSecond() {
        return maxClicksPerSecond;
    }

    public void setMaxClicksPerSecond(int value) {
        if (value > maxClicksPerSecond) {
            maxClicksPerSecond = value;
            edit().putInt("maxClicksPerSecond", value).apply();
        }
    }

    public boolean isAchieved(AchievementBase achievement) {
        // Reloads all flags from storage when the name has no entry, then reads it. A name still
        // unknown after the reload has no entry, and the access throws.
        if (achievements == null || achievements.get(achievement.getName()) == null) {
            loadAchievements();
        }

        return achievements.get(achievement.getName()).achieved;
    }

    public void markAchieved(AchievementBase achievement) {
        // Unlike isAchieved, this does not reload, so the name must already be in the map.
        achievements.get(achievement.getName()).achieved = true;
        edit().putBoolean(achievement.getName(), true).apply();
    }

    public boolean isAchievementReceived(String name) {
        return achievements.get(name).received;
    }

    public void markAchievementReceived(String name) {
        achievements.get(name).received = true;
        // The received flag uses the key name_received, separate from the achieved flag stored
        // under the plain name.
        edit().putBoolean(name + "_received", true).apply();
    }

    void saveClicks() {
        // Commits synchronously, so clicks counted in memory since the last tenth-click save are
        // written.
        edit().putInt("clicks", clicks).commit();
    }
}
