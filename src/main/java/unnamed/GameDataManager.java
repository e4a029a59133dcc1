/*
 * Lazily creates and hands out three preference-backed stores, for game progress, statistics and
 * settings, from one process-wide instance. getGameData and getStatsData both trigger
 * initGameData. That method builds the game save from the exercises, upgrades and environment JSON
 * assets and opens the stats store at the same time. Settings are built separately. saveAll
 * commits balances and the click counter and expects initGameData to have run first.
 */
package unnamed;

import com.galnotix.footballclicker.jni.LibMain;

import org.json.JSONArray;
import org.json.JSONException;

public class GameDataManager {

    /*
    Shared preferences file names.
     */
    enum SaveFile {
        GAME("gameData"),
        STATS("gameStats"),
        SETTINGS("gameSettings"),
        ;

        private final String name;

        SaveFile(String name) {
            this.name = name;
        }

        public String getName() {
            // The file name used for storage is the enum's string passed through LibMain.rot13 and
            // then upper-cased, not the plain string.
            return LibMain.rot13(name).toUpperCase();
        }

        @Override
        public String toString() {
            return getName();
        }
    }

    private static volatile GameDataManager inst = null;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance. The second check inside the lock stops two threads from each creating one.
     */
    public static GameDataManager getInstance() {
        if (inst == null) {
            synchronized (GameDataManager.class) {
                if (inst == null) {
                    inst = new GameDataManager();
                }
            }
        }
        return inst;
    }

    private GameSave gameData;
    private StatsStore statsData;
    private SettingsStore settingsData;

    public GameSave getGameData() {
        if (gameData == null) {
            initGameData();
        }
        return gameData;
    }

    public StatsStore getStatsData() {
        if (statsData == null) {
            initGameData();
        }
        return statsData;
    }

    public SettingsStore getSettingsData() {
        if (settingsData == null) {
            initSettings();
        }
        return settingsData;
    }

    /**
     * Replaces both stores on every call, and each new StatsStore also counts another game launch.
     */
    public void initGameData() {
        gameData = new GameSave(SaveFile.GAME, readJsonArray("exercises"), readJsonArray("upgrades"), readJsonArray("environment"));
        statsData = new StatsStore(SaveFile.STATS);
    }

    public void initSettings() {
        settingsData = new SettingsStore(SaveFile.SETTINGS);
    }

    public void saveAll() {
        gameData.saveBalances();
        statsData.saveClicks();
    }

    /**
     * Returns null, after printing the stack trace, when the asset text is not a valid JSON array.
     */
    public JSONArray readJsonArray(String id) {
        JSONArray array;
        try {
            array = new JSONArray(readJsonAsset(id));
        } catch (JSONException e) {
            e.printStackTrace();
            array = null;
        }
        return array;
    }

    public String readJsonAsset(String name) {
        return DisplayUtils.readJsonAsset(name);
    }
}
