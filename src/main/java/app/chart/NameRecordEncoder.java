/*
 * Builds the body of a type 494 record from a hyperlink entry. encodeRecord sizes a byte array,
 * then fills it in a fixed order: the location bounds, the name, the address or a four-byte gap,
 * the tooltip and the display text.
 */
package app.chart;

class NameRecordEncoder extends RecordBase {
    NameRecordEncoder() {
        this.recordType = 494;
    }

    void encodeRecord(HyperlinkEntry nameRec) {
        // The size is 32 fixed bytes plus two per character of each string that is present. For
        // example, name "AB" and label "Go" with no tooltip and a mode other than 2 give 32 + 4 +
        // 4 = 40.
        int size = 32;
        if (nameRec.name != null) {
            size += nameRec.name.length() * 2;
        }

        String label = nameRec.ref.getDisplayText();
        if (label != null) {
            size += label.length() * 2;
        }

        if (nameRec.ref.getTooltip() != null) {
            size += nameRec.ref.getTooltip().length() * 2;
        }

        // The address length is counted only in mode 2, which is the only mode that writes it, so
        // it must be non-null then.
        if (nameRec.mode == 2) {
            size += nameRec.ref.getAddress().length() * 2;
        }

        this.data = new byte[size];
        CryptoHelper.writeBounds(nameRec.ref.getLocation(), this.data, 0);
        int pos = CryptoHelper.writeString(this.data, 16, nameRec.name);
        if (nameRec.mode == 2) {
            pos = CryptoHelper.writeString(this.data, pos, nameRec.ref.getAddress());
        } else {
            pos += 4;
        }

        pos = CryptoHelper.writeString(this.data, pos, nameRec.ref.getTooltip());
        CryptoHelper.writeString(this.data, pos, label);
    }
}
