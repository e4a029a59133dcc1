package unnamed;

/**
 * Tells the host that NewVersionAvailableFragment was dismissed, so the launch can go on.
 */
public interface NewVersionCallbacks {

    void onVersionDialogDismissed();
}
