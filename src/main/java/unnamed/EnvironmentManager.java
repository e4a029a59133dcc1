/*
 * Builds the environment list from the environment JSON array, pricing each entry by the current
 * game level and marking which ones game data records as upgraded. The active environment's
 * effect, looked up by index in that list, is turned into a multiplier and into a bonus that
 * background income adds to its rate.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnvironmentManager {
    private static volatile EnvironmentManager instance;
    private ArrayList<EnvironmentItem> items;

    public static EnvironmentManager getInstance() {
        //double check instance creation
        if (instance == null) {
            synchronized (EnvironmentManager.class) {
                if (instance == null) {
                    instance = new EnvironmentManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        JSONArray characteristics;
        JSONObject each;
        EnvironmentItem item;
        String name;
        BigDecimal price;

        try {
            characteristics = GameDataManager.getInstance().readJsonArray("environment");
            items = new ArrayList<>();
            for (int i = 0; i < characteristics.length(); i++) {
                each = characteristics.getJSONObject(i);
                int gameLevel = GameDataManager.getInstance().getGameData().getGameLevel();
                // Names are environment_1, environment_2 and so on in array order, and game data
                // stores upgrades under these names.
                name = "environment_" + (i + 1);
                price = new BigDecimal(each.getString("price"));
                if (gameLevel > 0) {
                    // Above game level zero, price is multiplied by level × 2.5 and rounded half
                    // up, e.g. level 2 turns 100 into 500.
                    price = price.multiply(new BigDecimal(gameLevel * 2.5F)).setScale(0, BigDecimal.ROUND_HALF_UP);
                }

                item = new EnvironmentItem(name)
                        .withPrice(price)
                        .withEffect((float) each.getDouble("effect"))
                        .withItemsToUnlock(each.getInt("items_to_unlock"))
                        .withOwned(GameDataManager.getInstance().getGameData().isEnvironmentUpgraded(name));

                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private ArrayList<EnvironmentItem> getItems() {
        if (items == null) {
            init();
        }

        return items;
    }

    private float getCurrentEffect() {
        float currentEffect;

        try {
            // The active environment is a 0-based index into the list; any exception reloads the
            // list and retries once, and a second failure propagates.
            currentEffect = getItems().get(GameDataManager.getInstance().getGameData().getActiveEnvironment()).effect;
        } catch (Exception e) {
            e.printStackTrace();
            init();
            currentEffect = getItems().get(GameDataManager.getInstance().getGameData().getActiveEnvironment()).effect;
        }

        return currentEffect;
    }

    public float getMultiplier() {
        float currentEffect = getCurrentEffect();

        // An effect of zero counts as a multiplier of one, e.g. 1.5 stays 1.5 and 0 becomes 1.
        return currentEffect != 0 ? currentEffect : 1;
    }

    public float getBonus() {
        float currentEffect = getCurrentEffect();

        // The bonus is the part above one, e.g. effect 1.5 gives 0.5, and zero gives 0 rather than
        // -1.
        return currentEffect != 0 ? currentEffect - 1 : 0;
    }
}
