package app.chart;

/** The zip package a book was read from (WorkbookReader.readPackage): the reader that opened it. */
class PackageDocument {
    PackageReader reader;
}
