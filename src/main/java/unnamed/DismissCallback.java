/*
 * Two callbacks, each given the tag of the dialog that fired it.
 */
package unnamed;

public interface DismissCallback {
  void onDismissed(String tag);

  void onDismissCancelled(String tag);
}
