package app.chart;

/** The series an error bar or trend line belongs to (record 0x104A, 2 bytes: one-based index). */
class ResourceRef extends RecordBase2 {

    ResourceRef() {
        setRecordType(0x104A);
        setValue(1);
    }

    void setIndex(int oneBasedIndex) {
        setValue(oneBasedIndex);
    }
}
