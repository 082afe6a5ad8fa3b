package app.chart;

/**
 * The printer settings record (77) between the margins and the page setup: a 2-byte 0 (the type
 * that the legacy reader requires), then the printer's settings block as the reader kept it.
 */
class PrinterSettingsRecord extends RecordBase2 {
    PrinterSettingsRecord() {
        setRecordType(77);
    }

    void setText(byte[] settings) {
        byte[] body = new byte[2 + settings.length];
        System.arraycopy(settings, 0, body, 2, settings.length);
        setValue(body);
    }
}
