/*
 * Builds the upgrade catalogue on first use from the "upgrades" JSON array, keeping file order in
 * a LinkedHashMap keyed by name. Each entry's coin prices are scaled by the saved game level,
 * while donation prices and effects are read as they are. Each upgrade's level is restored from
 * its saved count. getEffect is the lookup path, and it rebuilds the catalogue once when a lookup
 * fails.
 */
package unnamed;

import com.crashlytics.android.Crashlytics;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeRepository {

    private volatile static UpgradeRepository instance;

    /**
     * Null until the first getUpgrades. A duplicate name replaces the earlier Upgrade but keeps
     * its original position.
     */
    private LinkedHashMap<String, Upgrade> upgrades;

    public static UpgradeRepository getInstance() {
        if (instance == null)
            synchronized (UpgradeRepository.class) {
                if (instance == null) {
                    instance = new UpgradeRepository();
                }
            }
        return instance;
    }

    private void init() {
        try {
            JSONArray upgradeArray = GameDataManager.getInstance().readJsonArray("upgrades");

            // Assigned before the loop, so a JSONException partway through keeps the entries read
            // so far, and getUpgrades will not retry. If reading the array throws first, the map
            // stays null and the next call tries again.
            upgrades = new LinkedHashMap<>();

            for (int i = 0; i < upgradeArray.length(); i++) {
                JSONObject jsonObject = upgradeArray.getJSONObject(i);

                int priceLevel = GameDataManager.getInstance().getGameData().getGameLevel();
                // The multiplier is 2.5 per game level. At level 2 it is 5, so a base price of 120
                // becomes 600. At level 1, 33.3 becomes 83.25, which rounds half up to 83. Level 0
                // leaves prices unscaled.
                BigDecimal multiplier = new BigDecimal(priceLevel * 2.5f);

                String name = jsonObject.getString("name");

                JSONArray priceArray = jsonObject.getJSONArray("price");

                BigDecimal[] prices = new BigDecimal[priceArray.length()];

                for (int j = 0; j < priceArray.length(); j++) {
                    // Parsing through the JSON value's string keeps decimal prices such as 33.3
                    // exact in BigDecimal.
                    BigDecimal price = new BigDecimal(String.valueOf(priceArray.get(j)));

                    if (priceLevel > 0) {
                        price = price.multiply(multiplier).setScale(0, BigDecimal.ROUND_HALF_UP);
                    }

                    prices[j] = price;
                }

                JSONArray donatePriceArray = jsonObject.getJSONArray("price_donate");

                BigDecimal[] donatePrices = new BigDecimal[donatePriceArray.length()];

                for (int j = 0; j < donatePriceArray.length(); j++) {
                    // Donation prices are not scaled by game level.
                    donatePrices[j] = new BigDecimal(String.valueOf(donatePriceArray.get(j)));
                }

                JSONArray effectArray = jsonObject.getJSONArray("effect");

                float[] effects = new float[effectArray.length()];

                for (int j = 0; j < effectArray.length(); j++) {
                    effects[j] = (float) effectArray.getDouble(j);
                }

                // The level comes from the saved count when the catalogue is built, and later
                // saved changes are not read again until a rebuild.
                Upgrade upgrade = new Upgrade(name)
                        .setMaxLevel(jsonObject.getInt("max_level"))
                        .setLastLevelDonateOnly(jsonObject.getBoolean("last_level_donate_only"))
                        .setImageSteps(jsonObject.getInt("image_steps"))
                        .setEffects(effects)
                        .setPrices(prices)
                        .setDonatePrices(donatePrices)
                        .setLevel(GameDataManager.getInstance().getGameData().getUpgradeCount(name));

                upgrades.put(name, upgrade);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public LinkedHashMap<String, Upgrade> getUpgrades() {
        if (upgrades == null) {
            init();
        }

        return upgrades;
    }

    /**
     * On any exception, such as an unknown id, this logs it, rebuilds the map and looks up once
     * more; a second failure propagates.
     */
    public float getEffect(String id) {
        try {
            return getUpgrades().get(id).getEffect();
        } catch (Exception e) {
            Crashlytics.logException(e);
            // The rebuild replaces the map with new Upgrade objects, reading saved levels and the
            // game level again. Upgrade references from earlier getUpgrades calls no longer belong
            // to the map.
            init();
        }

        return getUpgrades().get(id).getEffect();
    }
}
