package app.chart;

class StringRecord2 extends RecordBase {

    StringRecord2(Axis obj) {
        this.recordType = 361;
        // Two bytes per character plus four, for example 5 characters give 14 bytes.
        this.data = new byte[((obj.getText().length() * 2) + 4)];
        CryptoHelper.writeString(this.data, 0, obj.getText());
    }
}
