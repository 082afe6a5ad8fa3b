package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ItemGroupTest {
    @Test
    public void copyFromTakesSizeAndAppendsFreshCopiesAfterHeldItems() {
        ItemGroup source = new ItemGroup(7);
        GroupItem a = new GroupItem();
        a.setRow(3);
        source.getItems().add(a);
        source.getItems().add(new GroupItem());

        ItemGroup target = new ItemGroup(1);
        GroupItem held = new GroupItem();
        target.getItems().add(held);
        target.copyFrom(source);

        assertEquals(7, target.getSize());
        assertEquals(3, target.getItems().getCount());
        assertSame(held, target.getItems().get(0));
        assertNotSame(a, target.getItems().get(1));
        assertNotSame(target.getItems().get(1), target.getItems().get(2));
    }

    @Test
    public void typedListReturnsIndexOfAppendedGroup() {
        TypedList list = new TypedList();
        assertEquals(0, list.addItem(new ItemGroup(1)));
        ItemGroup second = new ItemGroup(2);
        assertEquals(1, list.addItem(second));
        assertSame(second, list.get(1));
    }
}
