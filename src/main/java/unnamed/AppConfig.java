/*
 * Holds app-wide display and ad settings that can be serialized, with defaults set in the
 * constructor. Changes go through ConfigBuilder. create copies every field of
 * ConfigManager.getCurrentConfig into a fresh instance, the builder setters edit only that copy,
 * and apply passes the copy to ConfigManager.setConfig. Settings held by ConfigManager are
 * therefore not touched by the builder until apply runs. setRestartActivity is the exception: it
 * writes into an existing instance directly.
 */
package unnamed;

import android.app.Activity;

import java.io.Serializable;

public class AppConfig implements Serializable {

    private int displayMode;
    private boolean enabled;
    private boolean showBanner;
    private boolean showInterstitial;
    private boolean closeOnClick;
    private boolean debugMode;
    private int intervalMillis;
    private Integer priority;
    private Class<? extends Activity> errorActivity;
    private Class<? extends Activity> restartActivity;
    private ConfigManager.ConfigKey adConfigKey;


    /**
     * Defaults are display mode 1, every flag on except debug mode, a 3000 ms interval, and no
     * priority, activities or ad key.
     */
    public AppConfig() {
        this.displayMode = 1;
        this.enabled = true;
        this.showBanner = true;
        this.showInterstitial = true;
        this.closeOnClick = true;
        this.debugMode = false;
        this.intervalMillis = 3000;
        this.priority = null;
        this.errorActivity = null;
        this.restartActivity = null;
        this.adConfigKey = null;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean getShowBanner() {
        return showBanner;
    }

    public boolean getShowInterstitial() {
        return showInterstitial;
    }

    public boolean getCloseOnClick() {
        return closeOnClick;
    }

    public boolean getDebugMode() {
        return debugMode;
    }

    public int getIntervalMillis() {
        return intervalMillis;
    }

    public Integer getPriority() {
        return priority;
    }

    public Class<? extends Activity> getErrorActivity() {
        return errorActivity;
    }

    public Class<? extends Activity> getRestartActivity() {
        return restartActivity;
    }


    /**
     * Unlike the builder setters, this writes straight into this instance rather than into a copy.
     */
    public void setRestartActivity(Class<? extends Activity> restartActivity){
        this.restartActivity = restartActivity;
    }

    public ConfigManager.ConfigKey getAdConfigKey() {
        return adConfigKey;
    }

    public static class ConfigBuilder {

        private AppConfig config;

        /**
         * Starting from the current settings means a setter changes only the field it names.
         * Fields left unset keep their present values when apply runs.
         */
        public static ConfigBuilder create() {
            final ConfigBuilder builder = new ConfigBuilder();
            final AppConfig configSnapshot = ConfigManager.getCurrentConfig();
            final AppConfig clone = new AppConfig();

            // Copies field by field into a new object, so builder edits do not touch the snapshot.
            // The Class and key references are shared, not duplicated.
            clone.displayMode = configSnapshot.displayMode;
            clone.enabled = configSnapshot.enabled;
            clone.showBanner = configSnapshot.showBanner;
            clone.showInterstitial = configSnapshot.showInterstitial;
            clone.closeOnClick = configSnapshot.closeOnClick;
            clone.debugMode = configSnapshot.debugMode;
            clone.intervalMillis = configSnapshot.intervalMillis;
            clone.priority = configSnapshot.priority;
            clone.errorActivity = configSnapshot.errorActivity;
            clone.restartActivity = configSnapshot.restartActivity;
            clone.adConfigKey = configSnapshot.adConfigKey;

            builder.config = clone;
            return builder;
        }

        public ConfigBuilder setDisplayMode(int displayMode) {
            config.displayMode = displayMode;
            return this;
        }

        public ConfigBuilder setCloseOnClick(boolean closeOnClick) {
            config.closeOnClick = closeOnClick;
            return this;
        }

        public ConfigBuilder setErrorActivity(Class<? extends Activity> errorActivity) {
            config.errorActivity = errorActivity;
            return this;
        }

        /**
         * Hands the edited copy to ConfigManager. The builder keeps its reference, so setter calls
         * made after apply change the object already passed on.
         */
        public void apply() {
            ConfigManager.setConfig(config);
        }

    }
}
