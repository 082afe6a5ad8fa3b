/*
 * Builds record 45's payload from a FillRecord. A gradient is written as a 68-byte header followed
 * by one 16-byte entry per colour stop. A pattern is written as a pattern id followed by up to two
 * colours. Colour conversion is delegated to writeBand, which uses the Workbook3 session given at
 * construction.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class PathPacket extends RecordBase {
    protected Workbook3 session;

    PathPacket(Workbook3 session) {
        recordType = 45;
        this.session = session;
    }

    /**
     * When gradient is null, patternFill and its patternType must be non-null, because the else
     * branch reads them without a check.
     */
    void writeEventPath(FillRecord sp) {
        byte[] buf;
        int offset = 0;
        int icon;

        // Gradient payload is 68 bytes plus 16 per band, so 3 bands give 116 bytes. A pattern fill
        // always uses 68 bytes, and any slots it leaves unwritten stay zero.
        if (sp.gradient != null) data = new byte[sp.gradient.bands.length*16 + 68];
        else data = new byte[68];

        if (sp.gradient != null) {
            var cy = sp.gradient;
            data[0] = (byte)0x28;
            data[5] = (byte)64;
            data[13] = (byte)64;
            // Byte 20 is 1 only for the gradient type string "path", and 0 for any other type,
            // including null.
            data[20] = (byte)("path".equals(cy.type) ? 1 : 0);
            buf = ByteReader.toBytes((double)cy.angle);
            System.arraycopy(buf, 0, data, 24, 8);
            // The four bounds are stored as doubles at left 32, right 40, top 48 and bottom 56.
            // The right bound precedes the top bound in the layout even though the code writes top
            // first.
            buf = ByteReader.toBytes(cy.left);
            System.arraycopy(buf, 0, data, 32, 8);
            buf = ByteReader.toBytes(cy.top);
            System.arraycopy(buf, 0, data, 48, 8);
            buf = ByteReader.toBytes(cy.right);
            System.arraycopy(buf, 0, data, 40, 8);
            buf = ByteReader.toBytes(cy.bottom);
            System.arraycopy(buf, 0, data, 56, 8);
            // The band count is written as a 4-byte int at 64, which is where the stop entries
            // begin after the header ends.
            buf = ByteReader.toBytes(cy.bands.length);
            System.arraycopy(buf, 0, data, 64, 4);
            offset = 68;
            // Each stop is its 8-byte colour followed by its 8-byte position. positions needs at
            // least as many entries as bands.
            for (int i = 0; i < cy.bands.length; i++) {
                writeBand(data, offset, cy.bands[i], 64, session);
                offset += 8;
                buf = ByteReader.toBytes(cy.positions[i]);
                System.arraycopy(buf, 0, data, offset, 8);
                offset += 8;
            }
        } else {
            // The pattern id comes from the patternType string through parseKind and then
            // StyleMappings, and it is stored as a 4-byte value at offset 0.
            int eid = UnitConverter.parseKind(sp.patternFill.patternType);
            icon = StyleMappings.mapElementIdUpTo18(eid);

            buf = ByteReader.toBytes(icon);
            System.arraycopy(buf, 0, data, offset, 4);
            offset = 4;

            // A "none" pattern writes no colours. Kind 1 writes only the foreground colour at
            // offset 4. Every other kind also writes the background colour at offset 12.
            if (!"none".equals(sp.patternFill.patternType)) {
                writeBand(data, offset, sp.patternFill.fgColor, 64, session);
                offset += 8;
                if (UnitConverter.parseKind(sp.patternFill.patternType) != 1) {
                    writeBand(data, offset, sp.patternFill.bgColor, 64, session);
                }
            }
        }

    }

}
