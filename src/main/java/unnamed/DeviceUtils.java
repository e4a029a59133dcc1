package unnamed;

/**
 * The name under which many callers reach {@link DisplayUtils}; its static helpers are inherited.
 */
public class DeviceUtils extends DisplayUtils {
}
