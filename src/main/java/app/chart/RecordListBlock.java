/*
 * Serializes an element list into the body of a type 1102 record: a 4-byte entry count, then each
 * entry's index and one flag byte, so three entries give 3 * 5 + 4 = 19 bytes.
 */
package app.chart;

import c.b.a.ac.util.ByteConverter;

class RecordListBlock extends RecordBase {

    RecordListBlock(ElementList list) {
        recordType = (short) 1102;

        int count = list.getCount();
        // A 4 byte count, then 4 bytes of value and 1 byte of flags per entry
        data = new byte[count * 5 + 4];

        byte[] temp = ByteConverter.getBytes(count);
        System.arraycopy(temp, 0, this.data, 0, 4);
        int pos = 4;

        for (int i = 0; i < count; i++) {
            FieldEntry entry = list.get(i);
            System.arraycopy(ByteConverter.getBytes(entry.index), 0, this.data, pos, 4);
            pos += 4;
            // The new array starts zeroed, so OR-ing sets bit 1 for primary and bit 2 for
            // secondary; an entry with both gets a flag byte of 3.
            if (entry.primary)
                this.data[pos] |= 1;
            if (entry.secondary)
                this.data[pos] |= 2;
            pos++;
        }
    }

}
