package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: a reference is evaluated to its cells' values, from the current cell or at offsets. */
public class ReferenceEvaluatorTest {

    @Test
    public void referenceGivesItsCellValues() {
        Workbook3 document = new Workbook3();
        Workbook4 book = document.getBook();
        Sheet sheet = new Sheet(book, "S1");
        book.sheets.add(sheet);
        Sheet other = new Sheet(book, "S2");
        book.sheets.add(other);
        sheet.getCells().getOrCreateCell(0, 0).setValue(Double.valueOf(5));
        sheet.getCells().getOrCreateCell(2, 1).setValue("text");
        other.getCells().getOrCreateCell(1, 1).setValue(Boolean.TRUE);
        CellCalc calc = new CellCalc(sheet, 3, new CalcContext());

        // A blank cell has no value; a stored cell gives its value.
        assertEquals(null, new ReferenceEvaluator(CellRef2.cellRef(4, 4), calc).evaluate());
        assertEquals(5.0, new ReferenceEvaluator(CellRef2.cellRef(0, 0), calc).evaluate());
        // An area read from a cell in line with none of its rows or columns has no value.
        ReferenceEvaluator area = new ReferenceEvaluator(CellRef2.areaRef(0, 0, 2, 1), calc);
        calc.row = 5;
        calc.column = 5;
        assertEquals("#VALUE!", area.evaluate());
        // Its height and width are its counts of rows and columns.
        assertEquals(3, area.getHeight());
        assertEquals(2, area.getWidth());
        // A sheet the book does not have, and another book's sheet, are invalid references.
        assertEquals("#REF!", new ReferenceEvaluator(CellRef2.sheetRef(new ExternalSheetRef(0, 7, 7), 1, 1), calc).evaluate());
        assertEquals("#REF!", new ReferenceEvaluator(CellRef2.sheetRef(new ExternalSheetRef(3, 1, 1), 1, 1), calc).evaluate());
        assertEquals(true, new ReferenceEvaluator(CellRef2.sheetRef(new ExternalSheetRef(0, 1, 1), 1, 1), calc).evaluate());
    }
}
