/*
 * Calls init with 4130 on construction; initData makes ten data bytes and sets byte 8 to 15.
 */
package app.chart;

class DataTable extends RecordBase2 {
    DataTable() {
        init(4130);
    }

    void initData() {
        allocate(10);
        this.data = new byte[10];
        this.data[8] = 15;
    }
}
