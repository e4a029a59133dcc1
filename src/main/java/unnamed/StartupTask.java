package unnamed;

import android.os.AsyncTask;

import com.galnotix.footballclicker.Game;

public class StartupTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        // Game data is loaded first because the managers initialised after it read from it.
        GameDataManager.getInstance().initGameData();

        ExerciseShop.getInstance().init();
        CountryList.getInstance().init();
        ClothesManager.getInstance().init();

        // Always evaluates to 32
        int version = 32 % (String.valueOf(32).charAt(0) * 100000);

        // '3' is char 51, so the divisor is 5,100,000, and 32 % 5,100,000 is 32. This raises the
        // saved version to at least 32 and never lowers it.
        if (version > GameDataManager.getInstance().getGameData().getSavedVersion()) {
            GameDataManager.getInstance().getGameData().setSavedVersion(version);
        }

        Game.getInstance().markGameStarted();

        return null;
    }
}
