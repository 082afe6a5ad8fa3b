package app.chart;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ShapeList2Test {

    /** The first control with the id is found; an id not in the list finds nothing. */
    @Test
    public void findById() {
        ShapeList2 list = new ShapeList2();
        FormObject first = new FormObject();
        first.id = 3;
        FormObject second = new FormObject();
        second.id = 3;
        list.add(first);
        list.add(second);
        assertSame(first, list.findById(3));
        assertNull(list.findById(4));
    }
}
