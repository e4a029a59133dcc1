package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore's Transaction (with Transaction.Function as TransactionHandler and
 * DocumentSnapshot as Snapshot), over the in-memory store of DatabaseReference. get reads the
 * stored document; set keeps the object's public fields as a write that is applied when the
 * handler returns.
 */
public class DatabaseTransaction {
    private final Map<String, Map<String, Object>> documents;
    private final Map<String, Map<String, Object>> writes = new LinkedHashMap<>();

    DatabaseTransaction(Map<String, Map<String, Object>> documents) {
        this.documents = documents;
    }

    public Snapshot get(DatabaseNode node) {
        Map<String, Object> data = documents.get(node.path);
        return new Snapshot(data == null ? null : new HashMap<>(data));
    }

    public DatabaseTransaction set(DatabaseNode node, Object value) {
        Map<String, Object> data = new HashMap<>();
        try {
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) data.put(field.getName(), field.get(value));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        writes.put(node.path, data);
        return this;
    }

    void commit() {
        documents.putAll(writes);
    }

    public interface TransactionHandler {
        Object doTransaction(DatabaseTransaction transaction) throws DatabaseException;
    }

    public static class Snapshot {
        private final Map<String, Object> data;

        Snapshot(Map<String, Object> data) {
            this.data = data;
        }

        /**
         * Null when the document does not exist. Otherwise a new object (the class needs a public
         * no-argument constructor) whose public fields are set from the document; document values
         * with no matching field are ignored.
         */
        public <T> T toObject(Class<T> type) {
            if (data == null) return null;
            try {
                T object = type.getConstructor().newInstance();
                for (Field field : type.getFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && data.containsKey(field.getName()))
                        field.set(object, data.get(field.getName()));
                }
                return object;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
