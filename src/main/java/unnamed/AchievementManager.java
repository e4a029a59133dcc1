/*
 * Loads achievement groups lazily from the achievements JSON array and keys them by a fixed id per
 * group name: combo 0, clicks 1, time 2, exercises 3, upgrades 4. Each check method reads one
 * statistic from game data and hands it to checkGroup, which unlocks every level whose requirement
 * the value has reached. unlock marks the level, may add a notification fragment to the top
 * activity, and calls the registered listener. The first lookup through getGroups triggers init,
 * and later calls reuse the loaded groups.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.util.LongSparseArray;

import com.galnotix.footballclicker.helpers.achievements.AchievementBase;
import com.galnotix.footballclicker.ui.common.AchievementNotificationFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AchievementManager {
    private static volatile AchievementManager instance;

    private LongSparseArray<AchievementGroup> groups;
    private AchievementListener listener;

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads before they skip the lock.
     */
    public static AchievementManager getInstance() {
        //double check instance creation
        if (instance == null) {
            synchronized (AchievementManager.class) {
                if (instance == null) {
                    instance = new AchievementManager();
                }
            }
        }
        return instance;
    }

    private void init() {
        JSONArray groupsJson;

        try {
            groupsJson = GameDataManager.getInstance().readJsonArray("achievements");
            groups = new LongSparseArray<>();

            JSONObject each;
            int count;
            String groupName;
            JSONArray requirementsJson;
            int[] requirements;
            JSONArray rewardsJson;
            int[] rewards;
            ArrayList<AchievementBase> achievements;
            for (int i = 0; i < groupsJson.length(); i++) {
                each = groupsJson.getJSONObject(i);

                // levels sets how many AchievementBase entries are built; requirements and rewards
                // need at least that many entries, or the index below throws an uncaught
                // ArrayIndexOutOfBoundsException.
                count = each.getInt("levels");
                groupName = each.getString("group");

                requirementsJson = each.getJSONArray("requirements");
                requirements = new int[requirementsJson.length()];
                for (int j = 0; j < requirementsJson.length(); j++) {
                    requirements[j] = requirementsJson.getInt(j);
                }

                rewardsJson = each.getJSONArray("rewards");
                rewards = new int[rewardsJson.length()];
                for (int j = 0; j < rewardsJson.length(); j++) {
                    rewards[j] = rewardsJson.getInt(j);
                }

                achievements = new ArrayList<>();
                for (int j = 0; j < count; j++) {
                    // Levels are numbered from 1, matching the 1-based lookups in
                    // AchievementGroup.
                    achievements.add(j, new AchievementBase(groupName, j + 1, requirements[j], rewards[j]));
                }

                AchievementGroup group = new AchievementGroup(count, achievements);
                // An unknown group name maps to key -1, and a repeated name replaces the earlier
                // group under the same key.
                groups.put(groupIdOf(groupName), group);
            }
        } catch (JSONException e) {
            // A JSON error stops loading; groups already put stay, and later ones are absent.
            e.printStackTrace();
        }
    }

    private LongSparseArray<AchievementGroup> getGroups() {
        // init runs while groups is null; once the array has been created it is reused even if
        // parsing stopped part way.
        if (groups == null) {
            init();
        }

        return groups;
    }

    /**
     * groupId is the groupIdOf key, not a position. A missing key returns null.
     */
    public AchievementGroup getGroup(int groupId) {
        return getGroups().get(groupId);
    }

    public ArrayList<String> getNames() {
        ArrayList<String> names = new ArrayList<>();

        // get(i) looks up by key, not position, so this collects names for ids 0 up to size minus
        // 1, in id order.
        for (int i = 0; i < getGroups().size(); i++) {
            names.addAll(getGroups().get(i).getNames());
        }

        return names;
    }

    public void setListener(AchievementListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    public void checkClicks() {
        long value = GameDataManager.getInstance().getStatsData().getClicks();

        // Only multiples of ten are checked, e.g. 120 clicks runs the check and 121 returns at
        // once.
        if (value % 10 != 0) {
            return;
        }

        checkGroup(1, value);
    }

    public void checkTime() {
        checkGroup(2, GameDataManager.getInstance().getStatsData().getPlayTime());
    }

    public void checkExercises() {
        checkGroup(3, GameDataManager.getInstance().getStatsData().getItemsBought());
    }

    public void checkUpgrades() {
        checkGroup(4, GameDataManager.getInstance().getStatsData().getUpgradesBought());
    }

    public void checkCombo() {
        checkGroup(0, GameDataManager.getInstance().getStatsData().getMaxCombo());
    }

    /**
     * Unlocks every locked level whose requirement is at or below value. A big jump can unlock several
     * levels in one call, each with its own notification and listener call.
     */
    private void checkGroup(int groupId, long value) {
        AchievementGroup group = getGroup(groupId);
        AchievementBase achievement;

        for (int j = 1; j <= group.getCount(); j++) {
            achievement = group.getAchievement(j);
            if (!achievement.isUnlocked() && value >= achievement.requirement) {
                unlock(achievement);
            }
        }
    }

    private void unlock(AchievementBase achievement) {
        achievement.unlock();
        showNotification(achievement);

        if (listener != null) {
            listener.onAchievementUnlocked();
        }
    }

    private void showNotification(AchievementBase item) {
        // Returns early unless the item's group equals that of level 1 in group 0, so only
        // achievements of that group get a notification.
        if (!item.group.equals(getGroup(0).getAchievement(1).group)) {
            return;
        }

        Activity activity = ActivityTracker.getInstance().getTopActivity();

        // The fragment needs a FragmentActivity that is still running; otherwise nothing is shown,
        // though the unlock itself has already happened.
        if (activity == null || !(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }

        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state, where commit would throw.
        AchievementNotificationFragment notification = AchievementNotificationFragment.newInstance(item);
        ((FragmentActivity) activity).getSupportFragmentManager()
                .beginTransaction()
                .disallowAddToBackStack()
                .add(notification, "ANotification")
                .commitAllowingStateLoss();
    }

    private int groupIdOf(String groupName) {
        switch (groupName) {
            case "combo":
                return 0;
            case "clicks":
                return 1;
            case "time":
                return 2;
            case "exercises":
                return 3;
            case "upgrades":
                return 4;
            default:
                return -1;
        }
    }
}
