package app.chart;

/**
 * A surface chart group (record 0x103F, 2 bytes of flags: 1 the surface is filled, 2 shaded).
 * Types 69 and 70 are filled, 71 and 72 wireframe.
 */
class TypeSpecRecord extends RecordBase2 {

    TypeSpecRecord() {
        setRecordType(0x103F);
        setValue(0);
    }

    void setSpec(int type, ChartPart group) {
        setValue(type == 69 || type == 70 ? 1 : 0);
    }
}
