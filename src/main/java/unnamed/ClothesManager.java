/*
 * Loads the clothes catalogue from the clothes JSON asset into one SparseArray per type name,
 * keyed by set id, and links items to the game data that records purchases and the selected set
 * per type. Items are built for t_shirts, shorts and boots in that order, with an id counter that
 * runs across all three types. select and deselect write the chosen set id into game data, and buy
 * marks an item owned both on the object and in game data. Lookups go through getItemsMap, which
 * loads on first use.
 */
package unnamed;

import android.util.SparseArray;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClothesManager {
    private static volatile ClothesManager instance;
    private HashMap<String, SparseArray<ClothesItem>> itemsByType;

    public static ClothesManager getInstance() {
        //double check instance creation
        if (instance == null) {
            synchronized (ClothesManager.class) {
                if (instance == null) {
                    instance = new ClothesManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        // The map is created before parsing, so a JSON error leaves the types read so far in place
        // and the later ones missing.
        itemsByType = new HashMap<>();
        JSONObject clothesJson;
        String clothesText;
        String[] types;
        String type;
        SparseArray<ClothesItem> itemsOfType;
        JSONArray items;
        JSONObject each;
        int id = 0;
        int setId;
        boolean notDefault;
        boolean isDonateOnly;

        try {
            clothesText = GameDataManager.getInstance().readJsonAsset("clothes");
            clothesJson = new JSONObject(clothesText);
            types = new String[]{"t_shirts", "shorts", "boots"};
            for (int i = 0, typesLength = types.length; i < typesLength; i++) {
                type = types[i];
                itemsOfType = new SparseArray<>();

                items = clothesJson.getJSONArray(type);
                for (int j = 0; j < items.length(); j++) {
                    each = items.getJSONObject(j);
                    int typeInt = typeOf(type);

                    if (typeInt != -1) {
                        setId = each.getInt("set");

                        ClothesItem item = new ClothesItem(id, setId, typeInt);

                        // An item counts as default only when default is present and true; default
                        // items are owned from the start and keep the placeholder prices of one.
                        notDefault = !each.has("default") || !each.getBoolean("default");
                        if (notDefault) {
                            if (each.has("donate_only")) {
                                isDonateOnly = each.getBoolean("donate_only");
                            } else {
                                isDonateOnly = false;
                            }

                            item.setDonateOnly(isDonateOnly);

                            // Donate-only items never read price, so their regular price stays
                            // one; price_donate is required for every non-default item.
                            if (!isDonateOnly) {
                                item.setPrice(each.getString("price"));
                            }

                            item.setDonatePrice(each.getString("price_donate"));
                            item.setOwned(GameDataManager.getInstance().getGameData().isClothesPurchased(type, setId));
                        } else {
                            item.setOwned(true);
                        }

                        // A repeated set id within a type replaces the earlier item, though id
                        // still advances.
                        itemsOfType.put(setId, item);
                        id++;
                    }
                }

                itemsByType.put(type, itemsOfType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getSelectedSetId(String type) {
        return GameDataManager.getInstance().getGameData().getClothesLevel(type);
    }

    public boolean isSelected(ClothesItem clothesItem) {
        return getSelectedSetId(typeName(clothesItem.getType())) == clothesItem.getSetId();
    }

    public ClothesItem select(ClothesItem item) {
        String type = typeName(item.getType());
        int prevId = getSelectedSetId(type);

        GameDataManager.getInstance().getGameData().setClothesLevel(type, item.getSetId());
        Answers.getInstance().logCustom(new CustomEvent("Clothes Selected"));

        // Returns the previously selected item so callers can update it; a stored level below zero
        // means nothing was selected and yields null.
        if (prevId >= 0) {
            return getItemsOfType(type).get(prevId);
        }

        return null;
    }

    public void deselect(ClothesItem item) {
        String type = typeName(item.getType());

        // -1 is the no-selection value that select treats as nothing to return.
        GameDataManager.getInstance().getGameData().setClothesLevel(type, -1);
        Answers.getInstance().logCustom(new CustomEvent("Clothes Selected"));
    }

    public void buy(ClothesItem clothesItem) {
        clothesItem.setOwned(true);
        String type = typeName(clothesItem.getType());
        GameDataManager.getInstance().getGameData().markClothesPurchased(type, clothesItem.getSetId());
    }

    public SparseArray<ClothesItem> getItemsOfType(String type) {
        return getItemsMap().get(type);
    }

    public int getOwnedCount() {
        int count = 0;
        SparseArray<ClothesItem> items;
        ClothesItem item;

        for (String type : getItemsMap().keySet()) {
            items = getItemsOfType(type);
            for (int i = 0; i < items.size(); i++) {
                item = items.valueAt(i);
                // Counts purchases recorded in game data rather than the owned flag, so default
                // items add to the count only if marked purchased.
                if (GameDataManager.getInstance().getGameData().isClothesPurchased(type, item.getSetId())) {
                    count++;
                }
            }
        }

        return count;
    }

    private HashMap<String, SparseArray<ClothesItem>> getItemsMap() {
        if (itemsByType == null) {
            init();
        }

        return itemsByType;
    }

    /**
     * Maps type names to the ints stored in ClothesItem; typeName is its inverse for 0 to 2, and
     * unknown values give -1 or an empty string.
     */
    private int typeOf(String type) {
        switch (type) {
            case "t_shirts":
                return 0;
            case "shorts":
                return 1;
            case "boots":
                return 2;
            default:
                return -1;
        }
    }

    private String typeName(int type) {
        switch (type) {
            case 0:
                return "t_shirts";
            case 1:
                return "shorts";
            case 2:
                return "boots";
            default:
                return "";
        }
    }

    public String getNameFormat(int type) {
        switch (type) {
            case 0:
                return "clothes_tshirt_%d";
            case 1:
                return "clothes_shorts_%d";
            case 2:
                return "clothes_boots_%d";
            default:
                return "";
        }
    }
}
