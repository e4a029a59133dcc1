/*
 * Declares one hook, onCancel, for notice of a cancellation.
 */
package unnamed;

public interface Callback {
    void onCancel();
}
