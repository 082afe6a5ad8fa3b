package app.chart;

/**
 * The start of one sheet's cached values in an external book (363, ended by 364): the sheet's
 * index (4 bytes) and a flag byte (bit 0: the sheet's header flag). PLAINEST layout.
 */
class SeriesStart extends RecordBase {

    SeriesStart(int sheet, boolean header) {
        super(363);
        data = new byte[5];
        putInt(data, 0, sheet);
        data[4] = (byte) (header ? 1 : 0);
    }
}
