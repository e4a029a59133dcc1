/*
 * Holds only the developer-mode flag, which is false unless the Builder sets it.
 */
package unnamed;

/**
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings and its Builder.
 */
public class RemoteConfigSettings {
    private final boolean developerModeEnabled;

    private RemoteConfigSettings(boolean developerModeEnabled) {
        this.developerModeEnabled = developerModeEnabled;
    }

    public boolean isDeveloperModeEnabled() {
        return developerModeEnabled;
    }

    public static class Builder {
        private boolean developerModeEnabled;

        public Builder setDeveloperModeEnabled(boolean enabled) {
            this.developerModeEnabled = enabled;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(developerModeEnabled);
        }
    }
}
