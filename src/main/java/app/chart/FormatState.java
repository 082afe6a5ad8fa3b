/*
 * Stores formatting settings together with a list of item groups. getSize derives a size from the
 * item count and two settings, and copyFrom takes the settings and deep copies each source group.
 */
package app.chart;

///<summary>
/// Indicate the format of data contains in a cell
///</summary>
public class FormatState  {

    int indent = 5;
    long lastModified = 0;
    long createdAt = 0;
    boolean shrink = true;
    boolean locked = false;

    int getSize()
    {
        // Each item counts 2. For 3 items, indent 4 and shrink false, the size is 6+2+2=10.
        int size = getItems().getCount() * 2;
        if (indent == 4) size += 2;
        if (!shrink) size += 2;
        return size;
    }

    void copyFrom(FormatState source)
    {
        indent = source.indent;
        locked = source.locked;
        lastModified = source.lastModified;
        createdAt = source.createdAt;
        shrink = source.shrink;

        // Copied groups are appended after any items already present, not put in their place.
        if (source.items != null)
        {
            for (ItemGroup item : (Iterable<ItemGroup>) source.items) {
                ItemGroup dField = new ItemGroup(item.getSize());

                dField.copyFrom(item);

                items.addItem(dField);
            }
        }
    }

    void addItem(ItemGroup value)
    {
        items.addItem(value);
    }

      private TypedList items = new TypedList();

    public TypedList getItems() {
        return items;
    }

}
