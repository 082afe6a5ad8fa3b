package app.chart;

/**
 * Record 35: the start of a future-record block, its 4-byte product version (0x0E02, as
 * CodeEmitter writes it); record 36 ends it.
 */
class PrologRecord extends RecordBase {

    PrologRecord() {
        super(35, 0x0E02);
    }
}
