package unnamed;

/**
 * One method per game state event; onPausedChanged receives the new paused value.
 */
public interface GameStateListener {

    void onStart();

    void onStop();

    void onResume();

    void onPausedChanged(boolean paused);

    void onReset();
}
