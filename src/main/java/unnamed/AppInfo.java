package unnamed;

/**
 * The name under which many callers read {@link AppConstants}; its constants are inherited.
 */
public class AppInfo extends AppConstants {
}
