package app.chart;

/**
 * The numbering of a numbered list: the scheme (ElementLayout.formatListLabel: 1 to 6 letters,
 * 11 to 14 numbers, 30 to 35 roman numerals, each in its bracket or stop form) and the start value.
 */
class ListNumbering {

    private int scheme;
    private int startAt = 1;

    int getScheme() {
        return scheme;
    }

    void setScheme(int scheme) {
        this.scheme = scheme;
    }

    int getStartAt() {
        return startAt;
    }

}
