/*
 * Empty marker entry that ClothesAdapter shows as a fixed-height spacer row.
 */
package unnamed;

public class SpaceItem
{
}
