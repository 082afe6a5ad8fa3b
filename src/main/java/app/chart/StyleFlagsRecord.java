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
    
    /** An automatically sized text sets the automatic bit. */
    void setShading(BaseNode text) {
        if (text.isAuto()) {
            this.data[0] |= 0x4;
        }
    }

    /** The legend's frame: automatic when its position is not fixed. */
    void setShading(PlayerState legend) {
        if (!legend.isFixed()) {
            this.data[0] |= 0x4;
        }
    }

    void applyStyleFlag(final ElementWriter shading) {
        if (shading.isAutomatic()) {
            this.data[0] |= 0x4;
        }
    }
}
