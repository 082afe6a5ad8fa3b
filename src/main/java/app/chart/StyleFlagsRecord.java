package app.chart;

class StyleFlagsRecord extends RecordBase2
{
    /**
     * Four-byte payload with flags in byte 2. Automatic shading sets bit 0x4 of byte 0.
     */
    StyleFlagsRecord(final byte flags) {
        this.setRecordType(4146);
        this.setLength(4);
        final byte b = flags;
        (this.data = new byte[4])[2] = b;
    }
    
    void applyStyleFlag(final ElementWriter shading) {
        if (shading.isAutomatic()) {
            this.data[0] |= 0x4;
        }
    }
}
