/*
 * Holds the app package name, read from the Game singleton when the class first loads.
 */
package unnamed;

import com.galnotix.footballclicker.Game;

public class AppConstants {

    public static final String PACKAGE_NAME = Game.getInstance().getPackageName();
}
