package app.chart;

/** The vertical page breaks of a sheet (26): AnnotationRecord's layout with columns for rows. */
class SignatureRecord extends AnnotationRecord {
    SignatureRecord() {
        super(26);
    }
}
