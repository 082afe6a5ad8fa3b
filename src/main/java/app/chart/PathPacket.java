package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record type 45. The data buffer is rebuilt on every writeEventPath call.
 */
class PathPacket extends RecordBase {
    protected Workbook3 session;

    PathPacket(Workbook3 session) {
        recordType = 45;
        this.session = session;
    }

    void writeEventPath(EventInfo sp) {
        byte[] buf;
        int offset = 0;
        int icon;

        // The buffer is a 68-byte header plus 16 bytes per stop, so 3 stops give 116 bytes.
        // Without a gradient the buffer is 68 bytes, and at most the first 20 are filled.
        if (sp.gradient != null) data = new byte[sp.gradient.stops.length*16 + 68];
        else data = new byte[68];

        if (sp.gradient != null) {
            var cy = sp.gradient;
            data[0] = (byte)0x28;
            data[5] = (byte)64;
            data[13] = (byte)64;
            // Byte 20 is 1 only for the "path" gradient type.
            data[20] = (byte)("path".equals(cy.type) ? 1 : 0);
            buf = ByteReader.toBytes((double)cy.angle);
            System.arraycopy(buf, 0, data, 24, 8);
            buf = ByteReader.toBytes(cy.left);
            System.arraycopy(buf, 0, data, 32, 8);
            buf = ByteReader.toBytes(cy.top);
            System.arraycopy(buf, 0, data, 40, 8);
            buf = ByteReader.toBytes(cy.right);
            System.arraycopy(buf, 0, data, 48, 8);
            buf = ByteReader.toBytes(cy.bottom);
            System.arraycopy(buf, 0, data, 56, 8);
            buf = ByteReader.toBytes(cy.stops.length);
            System.arraycopy(buf, 0, data, 64, 4);
            offset = 68;
            // Each stop is an 8-byte point followed by an 8-byte weight. weights needs at least as
            // many entries as stops.
            for (int i = 0; i < cy.stops.length; i++) {
                writePoint(data, offset, cy.stops[i], 64, session);
                offset += 8;
                buf = ByteReader.toBytes(cy.weights[i]);
                System.arraycopy(buf, 0, data, offset, 8);
                offset += 8;
            }
        } else {
            int eid = UnitConverter.parseKind(sp.shape.kind);
            icon = StyleMappings.mapElementIdUpTo18(eid);

            buf = ByteReader.toBytes(icon);
            System.arraycopy(buf, 0, data, offset, 4);
            offset = 4;

            // Kind "none" writes only the icon. A kind that parses to 1 writes only the first
            // point.
            if (!"none".equals(sp.shape.kind)) {
                writePoint(data, offset, sp.shape.first, 64, session);
                offset += 8;
                if (UnitConverter.parseKind(sp.shape.kind) != 1) {
                    writePoint(data, offset, sp.shape.second, 64, session);
                }
            }
        }

    }

}
