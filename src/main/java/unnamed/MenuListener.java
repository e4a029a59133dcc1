package unnamed;

/**
 * One method per menu entry; onSettingsSelected receives whether the language page opens.
 */
public interface MenuListener {

    void onAboutSelected();

    void onChangelogSelected();

    void onOtherGamesSelected();

    void onSettingsSelected(boolean language);

    void onExitSelected();
}
