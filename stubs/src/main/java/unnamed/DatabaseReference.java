package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore's FirebaseFirestore: a small in-memory document store, one per
 * process, with no server behind it. A document is kept under its path (e.g.
 * "countries-top/RU/shards/0") as the values of its object's public fields. runTransaction runs
 * for real: the handler reads and writes through the DatabaseTransaction, and its writes are
 * applied together when it returns; if it throws, nothing is written and the task fails. The
 * store starts as the server is set up: the five counter shards "countries-top/{code}/shards/0"
 * to "4", with count 0, of each country the game offers.
 */
public class DatabaseReference {
    private static final DatabaseReference instance = new DatabaseReference();

    private final Map<String, Map<String, Object>> documents = new HashMap<>();

    private DatabaseReference() {
        for (String country : CountryList.getInstance().getCountries()) {
            for (int shard = 0; shard < 5; shard++) {
                Map<String, Object> counter = new HashMap<>();
                counter.put("count", 0L);
                documents.put("countries-top/" + country + "/shards/" + shard, counter);
            }
        }
    }

    public static DatabaseReference getInstance() {
        return instance;
    }

    /**
     * The store has no settings, so the config is accepted and not kept.
     */
    public void applyConfig(DatabaseConfig config) {
    }

    public DatabaseNode collection(String name) {
        return new DatabaseNode(name);
    }

    /**
     * Runs the handler at once on the calling thread, one transaction at a time. The returned
     * task is complete; its listeners are posted on the main looper.
     */
    public Task<Void> runTransaction(DatabaseTransaction.TransactionHandler handler) {
        synchronized (documents) {
            DatabaseTransaction transaction = new DatabaseTransaction(documents);
            try {
                handler.doTransaction(transaction);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
            transaction.commit();
        }
        return Tasks.forResult(null);
    }
}
