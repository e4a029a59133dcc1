/*
 * Holds user settings in an encrypted preferences file and caches each one in a field at
 * construction. Getters return the cached field. Setters update the field and write the key
 * asynchronously with apply. The field and the stored value therefore agree, except where a setter
 * transforms its input.
 */
package unnamed;

import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.jni.LibMain;
import com.securepreferences.SecurePreferences;

public class SettingsStore extends SecurePreferences {

    private int musicVolume;
    private int soundVolume;
    private int userAge;
    private int userGender;
    private int userAdConsent;
    private String selectedCountry;
    private String locale;
    private boolean shopAnimation;
    private boolean gamePopupText;
    private boolean scoreAnimation;
    private boolean styledNotificationsEnabled;
    private boolean notificationReminder;
    private boolean actionMusic;
    private boolean cloudAnimation;
    private boolean startupSound;
    private boolean introductionShown;

    SettingsStore(GameDataManager.SaveFile preferenceFile) {
        // Opened like the other stores, with LibMain's storage password and the name from
        // SaveFile.
        super(Game.getInstance().getApplicationContext(), LibMain.getStoragePassword(), preferenceFile.getName());

        // Locale defaults to null when nothing is stored. Other defaults are music 35, sound 100,
        // age and gender -1, ad consent 0, and the country neutral.
        this.locale = getString("gameLocale", null);
        this.musicVolume = getInt("musicVolume", 35);
        this.soundVolume = getInt("soundVolume", 100);
        this.userAge = getInt("userAge", -1);
        this.userGender = getInt("userGender", -1);
        this.userAdConsent = getInt("userAdConsent", 0);
        this.selectedCountry = getString("userSelectedCountry", "neutral");

        this.introductionShown = getBoolean("introductionShown", false);

        // Every display and sound toggle defaults to on when it has never been stored.
        this.shopAnimation = getBoolean("shopAnimation", true);
        this.gamePopupText = getBoolean("gamePopupText", true);
        this.scoreAnimation = getBoolean("scoreAnimation", true);
        this.styledNotificationsEnabled = getBoolean("styledNotificationsEnabled", true);
        this.notificationReminder = getBoolean("notificationReminder", true);

        this.actionMusic = getBoolean("actionMusic", true);
        this.startupSound = getBoolean("startupSound", true);
        this.cloudAnimation = getBoolean("cloudAnimation", true);
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String value) {
        locale = value;
        // Stores the lower-cased value while the field keeps the caller's casing. getLocale
        // returns EN, for example, until the store is rebuilt, and en after that. A null value
        // throws here, after the field has already been set.
        edit().putString("gameLocale", value.toLowerCase()).apply();
    }

    public int getMusicVolume() {
        return musicVolume;
    }

    /**
     * Stores the value without clamping it to any range.
     */
    public void setMusicVolume(int value) {
        musicVolume = value;
        edit().putInt("musicVolume", value).apply();
    }

    public int getSoundVolume() {
        return soundVolume;
    }

    public void setSoundVolume(int value) {
        soundVolume = value;
        edit().putInt("soundVolume", value).apply();
    }

    public int getUserAge() {
        // Only ages from 15 to 65 inclusive are returned. A stored 14, a stored 66 or the default
        // -1 all give -1.
        return (userAge > 14 && userAge <= 65) ? userAge : -1;
    }

    public void setUserAge(int value) {
        // Stores any value; the range check happens only when reading.
        userAge = value;
        edit().putInt("userAge", value).apply();
    }

    public int getUserGender() {
        return userGender;
    }

    public void setUserGender(int value) {
        userGender = value;
        edit().putInt("userGender", value).apply();
    }

    public int getUserAdConsent() {
        return userAdConsent;
    }

    public void setUserAdConsent(int value) {
        userAdConsent = value;
        edit().putInt("userAdConsent", value).apply();
    }

    public String getSelectedCountry() {
        return selectedCountry;
    }

    public void setSelectedCountry(String value) {
        selectedCountry = value;
        edit().putString("userSelectedCountry", value).apply();
    }

    public boolean getShopAnimation() {
        return shopAnimation;
    }

    public void setShopAnimation(boolean value) {
        shopAnimation = value;
        edit().putBoolean("shopAnimation", value).apply();
    }

    public boolean getGamePopupText() {
        return gamePopupText;
    }

    public void setGamePopupText(boolean value) {
        gamePopupText = value;
        edit().putBoolean("gamePopupText", value).apply();
    }

    public boolean getScoreAnimation() {
        return scoreAnimation;
    }

    public void setScoreAnimation(boolean value) {
        scoreAnimation = value;
        edit().putBoolean("scoreAnimation", value).apply();
    }

    /**
     * Read-only here, like the cloud animation and startup sound flags: these keys are loaded, but
     * no setter in this class writes them.
     */
    public boolean getStyledNotificationsEnabled() {
        return styledNotificationsEnabled;
    }

    public boolean getNotificationReminder() {
        return notificationReminder;
    }

    public void setNotificationReminder(boolean value) {
        notificationReminder = value;
        edit().putBoolean("notificationReminder", value).apply();
    }

    public boolean getActionMusic() {
        return actionMusic;
    }

    public void setActionMusic(boolean value) {
        actionMusic = value;
        edit().putBoolean("actionMusic", value).apply();
    }

    public boolean getCloudAnimation() {
        return cloudAnimation;
    }

    public boolean getStartupSound() {
        return startupSound;
    }

    public boolean isIntroductionShown() {
        return introductionShown;
    }

    public void markIntroductionShown() {
        // Sets the flag in memory and in storage; nothing in this class clears it again.
        introductionShown = true;
        edit().putBoolean("introductionShown", true).apply();
    }
}
