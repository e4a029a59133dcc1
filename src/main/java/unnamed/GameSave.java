/*
 * Keeps a player's game progress in an encrypted preferences file and mirrors some values in
 * memory. The constructor reads one level and one upgrade flag per entry of the exercises JSON
 * array, using 1-based keys such as game_exercise_3. It also reads the environment unlock flags
 * and a few counters. Later exercise updates change the in-memory record and write the same key.
 * Balances, clothes, upgrade counts, stop time and the finished flag are read from storage on
 * every call rather than cached.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.jni.LibMain;
import com.securepreferences.SecurePreferences;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class GameSave extends SecurePreferences {

    private final HashMap<String, ExerciseState> exercises;
    private final HashMap<String, Boolean> environmentUpgrades;
    private int completedExercises;
    private int gameLevel;
    private int savedVersion;

    private boolean endlessNotification;
    private int activeEnvironment;

    static class ExerciseState {
        private int level;
        private boolean upgraded;

        ExerciseState(int level, boolean upgraded) {
            this.level = level;
            this.upgraded = upgraded;
        }
    }

    GameSave(GameDataManager.SaveFile preferenceFile, JSONArray exercisesArray, JSONArray upgradesArray, JSONArray environmentArray) {
        // Opens the preferences file with the password from LibMain.getStoragePassword and the
        // name produced by the SaveFile enum.
        super(Game.getInstance().getApplicationContext(), LibMain.getStoragePassword(), preferenceFile.getName());

        this.exercises = new HashMap<>();
        String exerciseKey, exerciseUpgradeKey;
        for (int i = 0; i < exercisesArray.length(); i++) {
            exerciseKey = exerciseKey(i + 1);
            exerciseUpgradeKey = exerciseUpgradeKey(i + 1);

            int level = getInt(exerciseKey, 0);
            boolean upgraded = getBoolean(exerciseUpgradeKey, false);
            exercises.put(exerciseKey, new ExerciseState(level, upgraded));
        }

        updateCompletedCount();

        this.environmentUpgrades = new HashMap<>();
        for (int i = 0; i < environmentArray.length(); i++) {
            final String name = "upgrade_environment_" + (i + 1);
            this.environmentUpgrades.put(name, getBoolean(name, false));
        }

        // The first environment always reads as unlocked. This is set only in memory and is never
        // written to storage.
        environmentUpgrades.put("upgrade_environment_1", true); // Default

        this.activeEnvironment = getInt("activeEnvironment", 0);
        this.savedVersion = getInt("savedVersion", 0);
        this.gameLevel = getInt("gameLevel", 0);
        this.endlessNotification = getBoolean("endlessNotification", false);
    }

    @SuppressLint("DefaultLocale")
    public static String exerciseKey(int i) {
        return String.format("game_exercise_%d", i);
    }

    @SuppressLint("DefaultLocale")
    private String exerciseUpgradeKey(int i) {
        return String.format("game_exercise_%d_upgrade", i);
    }

    public BigDecimal getGameBalance() {
        String score = getString("gameBalance", null);
        // Balances are stored as decimal strings, and a missing key parses as zero.
        return new BigDecimal(score == null ? "0" : score);
    }

    public void setGameBalance(String value) {
        // Uses commit, which writes synchronously, unlike the apply used by most other setters
        // here. The value is therefore on disk when this returns.
        edit().putString("gameBalance", value).commit();
    }

    public BigDecimal getDonateBalance() {
        String score = getString("donateBalance", null);
        return new BigDecimal(score == null ? "0" : score);
    }

    public void setDonateBalance(String value) {
        edit().putString("donateBalance", value).commit();
    }

    public int getExerciseLevel(String objId) {
        // objId must be one of the keys built in the constructor, such as game_exercise_3. Any
        // other key has no record, and the field access throws.
        return exercises.get(objId).level;
    }

    /**
     * Updates the cached level and writes it under the generator's name, so that name must match
     * the exerciseKey format. The completed count is not refreshed here; call updateCompletedCount
     * for that.
     */
    public void levelUpExercise(Item generator) {
        int newLevel = getExerciseLevel(generator.getName()) + 1;
        exercises.get(generator.getName()).level = newLevel;
        edit().putInt(generator.getName(), newLevel).apply();
    }

    public void updateCompletedCount() {
        int count = 0;

        for (ExerciseState state : exercises.values()) {
            if (state.level > 0)
                count++;
        }

        this.completedExercises = count;
    }

    public boolean isExerciseUpgraded(String objId) {
        return exercises.get(objId).upgraded;
    }

    public void markExerciseUpgraded(Item generator) {
        exercises.get(generator.getName()).upgraded = true;
        // Takes the third underscore-separated part of the name as the exercise number. For
        // example, game_exercise_7 gives 7 and the key game_exercise_7_upgrade.
        String key = exerciseUpgradeKey(Integer.valueOf(generator.getName().split("_")[2]));
        edit().putBoolean(key, true).apply();
    }

    public boolean isClothesPurchased(String name, int idx) {
        return getBoolean("clothes_" + name + "_" + idx + "_purchased", false);
    }

    public void markClothesPurchased(String name, int idx) {
        edit().putBoolean("clothes_" + name + "_" + idx + "_purchased", true).apply();
    }

    public int getClothesLevel(String name) {
        return getInt("clothes_" + name, 0);
    }

    public void setClothesLevel(String name, int newLevel) {
        edit().putInt("clothes_" + name, newLevel).apply();
    }

    public int getUpgradeCount(String name) {
        return getInt("upgrade_" + name, 0);
    }

    public void incrementUpgrade(Upgrade building) {
        // Reads the current stored count and writes count + 1 with apply; the value is not cached
        // in memory.
        int newValue = getUpgradeCount(building.name) + 1;
        edit().putInt("upgrade_" + building.name, newValue).apply();
    }

    public long getStopTime() {
        return getLong("stopTime", 0);
    }

    public void setStopTime(long value) {
        edit().putLong("stopTime", value).commit();
    }

    public void setGameFinished(boolean finished) {
        edit().putBoolean("gameFinished", finished).commit();
    }

    public boolean isGameFinished() {
        return getBoolean("gameFinished", false);
    }

    public boolean isEnvironmentUpgraded(String name) {
        // Callers pass the name without its prefix, so environment_2 looks up
        // upgrade_environment_2. A name outside the loaded range has no entry, and its null value
        // cannot be unboxed.
        name = "upgrade_" + name;
        return environmentUpgrades.get(name);
    }

    public int getActiveEnvironment() {
        // Values outside 0 to 10 are reset to 0 and the reset is stored. A stored 12, for example,
        // makes this return 0 and write 0.
        if (activeEnvironment > 10 || activeEnvironment < 0) {
            activeEnvironment = 0;
            edit().putInt("activeEnvironment", 0).apply();
        }

        return activeEnvironment;
    }

    public int getSavedVersion() {
        return this.savedVersion;
    }

    public void setSavedVersion(int savedVersion) {
        this.savedVersion = savedVersion;
        edit().putInt("savedVersion", savedVersion).apply();
    }

    public boolean isStageCompleted(int stage) {
        boolean completed = true;
        ArrayList<Generator> exercises = ExerciseShop.getInstance().getExercises();

        // Checks the ten exercises of one stage: stage 2 covers list indices 0 to 9, and stage 3
        // covers 10 to 19. Any level of zero means the stage is not completed.
        for (int i = (stage - 2) * 10, max = i + 10; i < max; i++) {
            if (((Item) exercises.get(i)).getLevel() == 0L) {
                completed = false;
                break;
            }
        }

        return completed;
    }

    public int getGameLevel() {
        return this.gameLevel;
    }

    void saveBalances() {
        // Both balances are taken as text from ExerciseShop and committed synchronously, one after
        // the other.
        edit().putString("gameBalance", ExerciseShop.getInstance().getMainCurrencyText())
                .commit();
        edit().putString("donateBalance", ExerciseShop.getInstance().getDonateCurrencyText())
                .commit();
    }
}
