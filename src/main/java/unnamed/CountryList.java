/*
 * Loads the country names from the countries JSON array on first request and keeps them as a list
 * of strings.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CountryList {
    private static volatile CountryList instance;
    private ArrayList<String> countries;

    public static CountryList getInstance() {
        //double check instance creation
        if (instance == null) {
            synchronized (CountryList.class) {
                if (instance == null) {
                    instance = new CountryList();
                }
            }
        }
        return instance;
    }

    public void init() {
        JSONArray countriesJson;

        try {
            countriesJson = GameDataManager.getInstance().readJsonArray("countries");
            // If reading the array throws JSONException, countries stays null, getCountries
            // returns null and the next call tries again; an error mid-loop keeps a partial list.
            countries = new ArrayList<>();

            for (int i = 0; i < countriesJson.length(); i++) {
                countries.add(countriesJson.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> getCountries() {
        if (countries == null) {
            init();
        }

        return countries;
    }
}
