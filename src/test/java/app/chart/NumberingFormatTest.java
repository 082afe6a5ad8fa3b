package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberingFormatTest {

    private static Object valueAt(NumberingFormat icons, int i) {
        return icons.getItems().get(i).getValue();
    }

    @Test
    public void iconSetLevelsFollowTheSetSizeAndOverridesTurnItIntoType21() {
        NumberingFormat icons = NumberingFormat.create(new Request());
        assertEquals(6, icons.getNumberingType());
        assertEquals(3, icons.getItems().getCount());
        assertEquals(67.0, valueAt(icons, 2));
        assertEquals(4, icons.getItems().get(0).getType());

        icons.setOutlineLevel(13);
        assertEquals(5, icons.getItems().getCount());
        assertEquals(80.0, valueAt(icons, 4));
        icons.setOutlineLevel(8);
        assertEquals(4, icons.getItems().getCount());
        assertEquals(25.0, valueAt(icons, 1));

        assertFalse(icons.hasLevelOverrides());
        assertEquals(4, icons.getListLevels().getCount());
        assertEquals(8, icons.getListLevels().get(3).getIconSet());
        assertEquals(3, icons.getListLevels().get(3).getIndex());
        assertTrue(icons.hasLevelOverrides());
        assertEquals(21, icons.getNumberingType());

        NumberingFormat copy = NumberingFormat.create(new Request());
        copy.copyFrom(icons, null, 0, 0);
        assertEquals(4, copy.getItems().getCount());
        assertEquals(21, copy.getNumberingType());
        // a new set size drops the overrides
        copy.setOutlineLevel(2);
        assertEquals(2, copy.getNumberingType());
        assertEquals(3, copy.getItems().getCount());
    }
}
