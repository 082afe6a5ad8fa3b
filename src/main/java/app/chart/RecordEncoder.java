/*
 * Builds a type-39 record body from a NameDefinition in two passes: encode first sums the byte
 * length of every field, then allocates data at that size and writes the fields in the same order.
 * An absent string is written as a four-byte marker and absent raw bytes as eight zero bytes. The
 * four detail strings are included only when the message has details and is not hidden.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class RecordEncoder extends RecordBase {

    RecordEncoder() {
        recordType = 39;
    }

    void encode(NameDefinition message) {
        String name = message.getName();
        // Starts after the 9 fixed bytes and the 4-byte marker, which is where writing continues
        // when there is no name.
        int offset = 13;
        int size;
        if(name != null) {
            // The fixed part is 9 bytes (4 id, 1 kind, 4 number), and a string costs a 4-byte
            // prefix plus 2 bytes per character, so the name "AB" gives 4 + 4 + 9 = 17.
            size = name.length() * 2 + 4 + 9;
        } else {
            size = 4 + 9;
        }

        byte[] source = message.getBytes();
        byte[] bytes = null;
        if(source != null) {
            // The raw bytes are copied into a separate array before sizing and writing.
            bytes = new byte[source.length];
            System.arraycopy(source, 0, bytes, 0, source.length);
            size += bytes.length;
        } else {
            // Without raw bytes 8 bytes are reserved, and the new array leaves them zero.
            size += 8;
        }

        if(message.getText() != null) {
            size += message.getText().length() * 2 + 4;
        } else {
            size += 4;
        }

        // This condition must match the one in the writing pass, or data ends up too short or with
        // unwritten bytes.
        if(message.hasDetails() && !message.isHidden()) {
            if(message.getFirstDetail() != null) {
                size += message.getFirstDetail().length() * 2 + 4;
            } else {
                size += 4;
            }

            if(message.getSecondDetail() != null) {
                size += message.getSecondDetail().length() * 2 + 4;
            } else {
                size += 4;
            }

            if(message.getThirdDetail() != null) {
                size += message.getThirdDetail().length() * 2 + 4;
            } else {
                size += 4;
            }

            if(message.getFourthDetail() != null) {
                size += message.getFourthDetail().length() * 2 + 4;
            } else {
                size += 4;
            }
        }

        this.data = new byte[size];
        // Only the low 16 bits of the id are stored in the 4-byte field, so id 70000 is written as
        // 4464.
        System.arraycopy(ByteReader.toBytes(message.getId() & 65535), 0, this.data, 0, 4);
        this.data[4] = message.getKind();
        // The number is stored one lower than returned.
        System.arraycopy(ByteReader.toBytes(message.getNumber() - 1), 0, this.data, 5, 4);
        // written in place of an absent string
        byte[] missing = new byte[]{-1, -1, -1, -1};
        if(name != null) {
            // writeString returns the offset just past the string it wrote, where the next field
            // begins.
            offset = CryptoHelper.writeString(this.data, 9, name);
        } else {
            System.arraycopy(missing, 0, this.data, 9, 4);
        }

        if(bytes != null) {
            System.arraycopy(bytes, 0, this.data, offset, bytes.length);
            offset += bytes.length;
        } else {
            offset += 8;
        }

        if(message.getText() != null) {
            offset = CryptoHelper.writeString(this.data, offset, message.getText());
        } else {
            System.arraycopy(missing, 0, this.data, offset, 4);
            offset += 4;
        }

        if(message.hasDetails() && !message.isHidden()) {
            if(message.getFirstDetail() != null) {
                offset = CryptoHelper.writeString(this.data, offset, message.getFirstDetail());
            } else {
                System.arraycopy(missing, 0, this.data, offset, 4);
                offset += 4;
            }

            if(message.getSecondDetail() != null) {
                offset = CryptoHelper.writeString(this.data, offset, message.getSecondDetail());
            } else {
                System.arraycopy(missing, 0, this.data, offset, 4);
                offset += 4;
            }

            if(message.getThirdDetail() != null) {
                offset = CryptoHelper.writeString(this.data, offset, message.getThirdDetail());
            } else {
                System.arraycopy(missing, 0, this.data, offset, 4);
                offset += 4;
            }

            if(message.getFourthDetail() != null) {
                // The last field's end offset is not needed.
                CryptoHelper.writeString(this.data, offset, message.getFourthDetail());
            } else {
                System.arraycopy(missing, 0, this.data, offset, 4);
            }
        }

    }
}
