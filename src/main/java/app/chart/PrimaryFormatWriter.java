package app.chart;

import app.chart.common.util.io.ArchiveInput;
import java.nio.charset.StandardCharsets;

/**
 * Writes the active sheet as delimited text in UTF-8: save type 1 with commas, 11 with tabs (the
 * separators WorkbookReader reads them with). A row holds its cells' text from column 0 to the
 * sheet's last column; a field holding the separator, a quote or a line break is quoted, its
 * quotes doubled.
 */
class PrimaryFormatWriter extends GenericFormatWriter {
    PrimaryFormatWriter(Workbook3 owner, BaseSettings config) {
        super(owner, config);
    }

    @Override
    public void render(ArchiveInput out) {
        char separator = config.getType() == 1 ? ',' : '\t';
        Worksheet cells = owner.getBook().get(owner.getBook().getActiveIndex()).getCells();
        StringBuilder text = new StringBuilder();
        for (int r = 0; r <= cells.getMaxRowIndex(); r++) {
            for (int c = 0; c <= cells.getMaxColumnIndex(); c++) {
                if (c > 0) {
                    text.append(separator);
                }
                Cell2 cell = cells.getCell(r, c);
                String field = cell == null ? null : cell.getStringValue();
                field = field == null ? "" : field;
                if (field.indexOf(separator) >= 0 || field.indexOf('"') >= 0
                        || field.indexOf('\n') >= 0 || field.indexOf('\r') >= 0) {
                    field = '"' + field.replace("\"", "\"\"") + '"';
                }
                text.append(field);
            }
            text.append('\n');
        }
        out.write(text.toString().getBytes(StandardCharsets.UTF_8));
    }
}
