/*
 * Writes cell protection as record 27 with a 6-byte body when the cell is hidden or locked, and
 * otherwise as record 20 with no data.
 */
package app.chart;

class ProtectionRecord extends RecordBase {
    ProtectionRecord(CellValue value) {
        this.recordType = !value.hidden && !value.locked ? 20 : 27;
        if (value.hidden || value.locked) {
            this.data = new byte[6];
        }

        // Hidden sets bit 2 and locked ORs in bit 1, so both together give 3.
        if (value.hidden) {
            this.data[0] = 2;
        }

        if (value.locked) {
            this.data[0] |= 1;
        }

    }
}
