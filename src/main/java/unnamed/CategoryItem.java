/*
 * Holds one string resource id, shown as a category title row.
 */
package unnamed;

public class CategoryItem
{
    public final int textResId;

    public CategoryItem(int textResId)
    {
        this.textResId = textResId;
    }
}
