package unnamed;

/**
 * Stands in for FancyShowCaseView's OnCompleteListener: called when a DialogQueue has shown all
 * its dialogs.
 */
public interface CompletionListener {
    void onComplete();
}
