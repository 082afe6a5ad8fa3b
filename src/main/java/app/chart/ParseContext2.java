package app.chart;

/**
 * What the record readers of one workbook part share: the workbook model they fill, the
 * document it belongs to, the reader's index maps and the parser of fonts and formats. The
 * readers name the same objects in their own words, so the workbook is also {@code app} and
 * {@code styles}, and the index maps are also {@code helper}, {@code colors} and {@code settings}.
 */
class ParseContext2 {

    final Workbook3 codeContext;
    final Workbook3 workbook;
    final Workbook3 app;
    final Workbook3 styles;
    final ReaderIndexMaps classFile;
    final ReaderIndexMaps helper;
    final ReaderIndexMaps colors;
    final ReaderIndexMaps settings;
    /**
     * The styles part's FontStreamParser, set by the workbook reader once that part is being
     * read (held untyped so that the sheet readers need not bring the styles reader in).
     */
    Object operandParser;

    ParseContext2(Workbook3 codeContext, Workbook3 workbook, ReaderIndexMaps classFile) {
        this.codeContext = codeContext;
        this.workbook = this.app = this.styles = workbook;
        this.classFile = this.helper = this.colors = this.settings = classFile;
    }
}
