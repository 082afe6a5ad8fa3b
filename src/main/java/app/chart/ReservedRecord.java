package app.chart;

/**
 * Record 161 (0x00A1) without a body.
 */
class ReservedRecord extends RecordBase2 {

    /**
     * This constructor sets only the type and assigns no length or data.
     */
    ReservedRecord() {
        this.setRecordType(161);
    }
}
