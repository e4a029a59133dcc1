package unnamed;

/**
 * Declares no methods; implementing it only adds a type.
 */
public interface ListItemMarker
{
}
