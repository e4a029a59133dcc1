package unnamed;

/**
 * Stand-in for Cloud Firestore's FirebaseFirestoreException: a transaction handler may throw it
 * to abort the transaction, which then writes nothing and fails its task.
 */
public class DatabaseException extends Exception {
    public DatabaseException(String message) {
        super(message);
    }
}
