package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShapeListTest {

    static ShapeList newShapeList() {
        Workbook4 book = new Workbook3().getBook();
        Sheet sheet = new Sheet(book, "S1");
        book.sheets.add(sheet);
        return new ShapeList(book, sheet, new DrawingGroup(), sheet, -1);
    }

    /** A sheet's shapes are created by type, get rising ids and are removed again. */
    @Test
    public void addsShapesWithRisingIdsAndRemovesThem() {
        ShapeList shapes = newShapeList();
        DrawingShape ellipse = shapes.addShape(1, 0, 0, 2, 3, 0, 0);
        DrawingShape auto = shapes.addShape(5, 1, 1, 4, 4, 0, 0);
        OleObject ole = shapes.addEncodedShape(0, 0, 2, 2, 0, 0, null);
        assertTrue(ellipse instanceof EllipseShape);
        assertTrue(auto instanceof AutoShape);
        assertEquals(1, ellipse.getId());
        assertEquals(2, auto.getId());
        assertEquals(3, ole.getId());
        assertEquals(3, shapes.getCount());
        assertSame(ole, shapes.get(2));

        shapes.removeAt(0);
        assertEquals(2, shapes.getCount());
        assertSame(auto, shapes.get(0));
        assertEquals(4, shapes.addShape(5, 0, 0, 1, 1, 0, 0).getId());
    }

    /** Removing a group takes its shapes out of the sheet's list with it. */
    @Test
    public void removedGroupTakesItsShapesAlong() {
        ShapeList shapes = newShapeList();
        ContainerNode group = (ContainerNode) shapes.createShape(0, 0);
        DrawingShape child = shapes.addShape(1, 0, 0, 2, 3, 0, 0);
        group.addChild(child);
        shapes.addShape(5, 1, 1, 4, 4, 0, 0);
        assertEquals(3, shapes.getCount());

        shapes.removeAt(0);
        assertEquals(1, shapes.getCount());
        assertTrue(shapes.get(0) instanceof AutoShape);
    }

    /** Deleting a group moves a connector's anchor down once for each shape that went. */
    @Test
    public void deletedGroupShiftsConnectorAnchorsOnce() {
        ShapeList shapes = newShapeList();
        ContainerNode group = (ContainerNode) shapes.createShape(0, 0);
        group.addChild(shapes.addShape(1, 0, 0, 2, 3, 0, 0));
        DrawingShape connector = shapes.addShape(5, 1, 1, 4, 4, 0, 0);
        connector.connectorRule = new ConnectorRule();
        connector.connectorRule.endShape = 5;

        shapes.removeAt(0);
        // the child and the group went
        assertEquals(3, connector.connectorRule.endShape);
    }
}
