package app.chart;

/**
 * Reads the text of a page header or footer: the font its format codes set (PageCodeParser
 * applies them) and the state the parser is in; each code returns it to its initial state.
 */
class HeaderFooterParser {
    final Annotation2 font;
    TokenParser initialState;
    TokenParser state;

    HeaderFooterParser(Annotation2 font) {
        this.font = font;
    }

    void setFontName(String name) {
        font.setName(name);
    }
}
