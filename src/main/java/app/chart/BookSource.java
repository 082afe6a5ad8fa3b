package app.chart;

/**
 * The book a calculation reads its cells from: the inner workbook, and that book's own index in
 * the external book list (references that name another book index are not resolved).
 */
class BookSource {
    Workbook4 book;
    int index;

    BookSource(Workbook4 book, int index) {
        this.book = book;
        this.index = index;
    }
}
