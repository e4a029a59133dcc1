package unnamed;

/**
 * What AuthErrorFragment asks of its host: show the Play services error, or go on without sign-in.
 */
public interface AuthErrorCallbacks {

    void showPlayServicesError();

    void onSignInSkipped(boolean isRemote);
}
