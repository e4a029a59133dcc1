package unnamed;

/**
 * Full-width space row between two rows of exercises; mirrored rows alternate sides.
 */
public class SpacerItem {
    public final boolean mirrored;

    public SpacerItem(boolean mirrored) {
        this.mirrored = mirrored;
    }
}
