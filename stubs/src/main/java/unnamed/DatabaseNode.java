package unnamed;

/**
 * Stand-in for Cloud Firestore's CollectionReference and DocumentReference: a path in the
 * in-memory store (see DatabaseReference), such as "countries-top/RU/shards/0".
 */
public class DatabaseNode {
    final String path;

    DatabaseNode(String path) {
        this.path = path;
    }

    public DatabaseNode collection(String name) {
        return new DatabaseNode(path + "/" + name);
    }

    public DatabaseNode document(String name) {
        return new DatabaseNode(path + "/" + name);
    }
}
