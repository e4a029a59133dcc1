/*
 * Two callbacks with no arguments, one for accepting and one for declining.
 */
package unnamed;

public interface ActionCallback {
  void onAccept();

  void onDecline();
}
