package unnamed;

/**
 * Stand-in for Cloud Firestore's FirebaseFirestoreSettings and its Builder. The in-memory store
 * has no settings, so the flag is accepted and not kept.
 */
public class DatabaseConfig {
    private DatabaseConfig() {
    }

    public static class DatabaseConfigBuilder {
        public DatabaseConfigBuilder setEnabled(boolean enabled) {
            return this;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig();
        }
    }
}
