package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfig. There is no server: fetch completes
 * at once with nothing new, and every value is 0 unless a test sets one with setLong (not part
 * of the SDK), e.g. setLong("game_version_android", 33). Values are kept in memory for the
 * process.
 */
public class RemoteConfigClient {
    private static final RemoteConfigClient instance = new RemoteConfigClient();

    private final Map<String, Long> values = new HashMap<>();
    private volatile RemoteConfigSettings settings = new RemoteConfigSettings.Builder().build();

    private RemoteConfigClient() {
    }

    public static RemoteConfigClient getInstance() {
        return instance;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    public Info getInfo() {
        return new Info(settings);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forResult(null);
    }

    /**
     * Nothing was fetched, so nothing is activated.
     */
    public boolean activateFetched() {
        return false;
    }

    public synchronized long getLong(String key) {
        Long value = values.get(key);
        return value == null ? 0 : value;
    }

    /**
     * For tests: sets the value that getLong returns for the key.
     */
    public synchronized void setLong(String key, long value) {
        values.put(key, value);
    }

    public static class Info {
        private final RemoteConfigSettings settings;

        Info(RemoteConfigSettings settings) {
            this.settings = settings;
        }

        public RemoteConfigSettings getConfigSettings() {
            return settings;
        }
    }
}
