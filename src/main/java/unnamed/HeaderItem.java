/*
 * Empty marker entry that ClothesAdapter shows as its header row.
 */
package unnamed;

public class HeaderItem
{
}
