package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommentListTest {

    /**
     * A sheet's cell comments follow rows deleted and columns removed on its Worksheet (through
     * the sheet's ShapeList): a comment below moves, one inside the deleted rows goes.
     */
    @Test
    public void commentsFollowDeletedRowsAndColumns() {
        Sheet sheet = FormulaCellsTest.sheet(new Workbook3());
        CommentList comments = sheet.getComments();
        comments.get(comments.findOrAdd(9, 1)).getText().setText("kept");
        comments.get(comments.findOrAdd(3, 0)).getText().setText("gone");

        sheet.getWorksheet().deleteRows(2, 3);

        assertEquals(1, comments.getCount());
        CellComment kept = comments.get(0);
        assertEquals("kept", kept.getText().getText());
        assertEquals(6, kept.getRow());

        // removeRows removes columns (here column 0).
        sheet.getWorksheet().removeRows(0, 1, false);
        assertEquals(0, kept.getColumn());
        assertEquals(6, kept.getRow());
    }
}
