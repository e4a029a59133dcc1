/*
 * Holds the app-wide language as a lazily created singleton. The language comes from the saved
 * setting, or otherwise from the system language, and is turned into a Locale used to wrap
 * contexts. loadLanguage or setLanguage must run before wrapContext, because the locale field
 * stays null until updateLocale fills it. Each change also becomes the default Locale and is
 * recorded as a Crashlytics key.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.galnotix.footballclicker.Game;

import java.util.Locale;

public class LanguageManager {

    private volatile static LanguageManager instance;
    private Language currentLanguage = Language.EN;
    private Locale locale;

    public static LanguageManager getInstance() {
        if (instance == null) {
            synchronized (LanguageManager.class) {
                if (instance == null) {
                    instance = new LanguageManager();
                }
            }
        }
        return instance;
    }

    public Language getCurrentLanguage() {
        return currentLanguage;
    }

    /**
     * A saved code takes priority and is upper-cased to match an enum name, so "de" selects DE.
     * Otherwise the system language is matched by name, "UK" and "BE" map to RU, and any other
     * language maps to EN.
     */
    public void loadLanguage() {
        String language = GameDataManager.getInstance().getSettingsData().getLocale();
        if (language != null) {
            currentLanguage = Language.valueOf(language.toUpperCase());
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                language = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage().toUpperCase();
            } else {
                //noinspection deprecation
                language = Resources.getSystem().getConfiguration().locale.getLanguage().toUpperCase();
            }
            if (Language.contains(language)) {
                currentLanguage = Language.valueOf(language);
            } else {
                if (language.equals("UK") || language.equals("BE")) {
                    currentLanguage = Language.RU;
                } else {
                    currentLanguage = Language.EN;
                }
            }
        }
        updateLocale();
        logLanguage();
    }

    /**
     * From API 17 this returns a new context built from the changed configuration. On older
     * versions it updates the given context's resources in place and returns that same context.
     */
    public Context wrapContext(Context context) {
        Configuration conf = context.getResources().getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
            return context.createConfigurationContext(conf);
        } else {
            //noinspection deprecation
            conf.locale = locale;
            Resources res = context.getResources();
            res.updateConfiguration(conf, res.getDisplayMetrics());
            return context;
        }
    }

    /**
     * Saves the lowercase code from toString, which loadLanguage later upper-cases back to the
     * enum name.
     */
    public void setLanguage(Language language) {
        currentLanguage = language;
        GameDataManager.getInstance().getSettingsData().setLocale(language.toString());
        updateLocale();
        logLanguage();
    }

    private void updateLocale() {
        locale = new Locale(currentLanguage.toString());
        Locale.setDefault(locale);
    }

    /**
     * Looks up a drawable named after the code, such as activity_splash_header_logo_de.
     * getIdentifier returns 0 when no such drawable exists.
     */
    public int getLogoResId() {
        return Game.getInstance().getResources().
                getIdentifier("activity_splash_header_logo_" + currentLanguage.toString(), "drawable", AppConstants.PACKAGE_NAME);
    }

    public enum Language {
        RU("ru"),
        EN("en"),
        PL("pl"),
        DE("de"),
        FR("fr"),
        PT("pt"),
        IT("it"),
        ES("es");

        /**
         * This lowercase code feeds the Locale, the saved setting and the resource names, while
         * name() stays upper case.
         */
        private final String code;

        Language(String code) {
            this.code = code;
        }

        /**
         * Compares against the upper-case enum names, so callers must upper-case the input first.
         */
        private static boolean contains(String s) {
            for (Language val : values()) {
                if (val.name().equals(s)) return true;
            }
            return false;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    private void logLanguage() {
        Crashlytics.setString("Language", currentLanguage.toString());
    }
}
