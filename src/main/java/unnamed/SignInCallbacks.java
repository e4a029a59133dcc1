package unnamed;

/**
 * What AuthCanceledFragment asks of its host when the person retries or skips sign-in.
 */
public interface SignInCallbacks {

    void onSignInRequested();

    void onSignInSkipped(boolean isRemote);
}
