/*
 * Accepts overloads test an int, sheet, row event or cell; rejects tests an int.
 */
package app.chart;

public interface ValueTest {
    boolean accepts(int i);

    boolean accepts(Sheet sheet);

    boolean accepts(LinesEvent sheetRow);

    boolean accepts(Cell2 cell2);

    boolean rejects(int i);
}
