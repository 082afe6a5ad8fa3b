/*
 * Builds a 16-byte record body describing a Frame's fill for palette-based output. setSource
 * stores the frame and runs updateBytes. That method writes the foreground colour into bytes 0-2
 * and 12, the background into bytes 4-6 and 14, and fill type, pattern and flag bits into bytes 8
 * and 10. setPattern, called from updateBytes or directly, maps the pattern style into byte 8 and
 * needs a source set first. The dirty flag marks fills the palette form does not carry exactly;
 * once set, it stays set across later setSource calls.
 */
package app.chart;

import c.b.a.ac.util.ValueHelper;

class ObjectRecord
extends RecordBase2 {
    private Frame source;
    /**
     * Set to true by updateBytes under several conditions; nothing in this class clears it.
     */
    private boolean dirty = false;
    private IndexedPalette palette;

    ObjectRecord(IndexedPalette indexedPalette) {
        this.palette = indexedPalette;
        this.setRecordType(4106);
        this.setDataLength(16);
        // default colours, pattern and flags
        data = new byte[16];
        data[0] = -1;
        data[1] = -1;
        data[2] = -1;
        data[8] = 1;
        data[10] = 1;
        data[12] = 78;
        data[14] = 77;
    }

    private void updateBytes() {
        // Fill type 1 suppresses both colours, so both keep their default bytes.
        int noColor = source.getFillType() == 1 ? 1 : 0;
        Color foreground = source.getForegroundColor();
        Color background = source.getBackgroundColor();
        double transparency = source.getTransparency();
        // A fill with only a background colour gets white as its foreground.
        if (ValueHelper.isNullOrEmpty(foreground) && !ValueHelper.isNullOrEmpty(background)) {
            foreground = Color.white();
        }
        // Partial transparency, strictly between 0 and 1, marks the record dirty; values of
        // exactly 0 or 1 do not.
        if (transparency > 0.0 && transparency < 1.0) {
            this.dirty = true;
        }
        if (noColor == 0 && !ValueHelper.isNullOrEmpty(foreground)) {
            // On an exact palette match, the RGB is copied, the index goes into byte 12 and bit 0
            // of byte 10 is cleared. Indexes below 9 also mark the record dirty, so index 5 sets
            // data[12] to 5 and dirty to true.
            int index = this.palette.indexOf(foreground);
            if (index != -1) {
                this.data[0] = foreground.getRed();
                this.data[1] = foreground.getGreen();
                this.data[2] = foreground.getBlue();
                this.data[12] = (byte) index;
                this.data[10] = (byte) (this.data[10] & 0xFE);
                if (index < 9) {
                    this.dirty = true;
                }
            } else {
                int nearest;
                // With no exact entry, the nearest palette index is used and the requested RGB is
                // kept. With no nearest entry either, the constructor defaults return.
                this.dirty = true;
                if ((nearest = this.palette.findNearestIndex(foreground.getRed() & 0xFF, foreground.getGreen() & 0xFF, foreground.getBlue() & 0xFF)) != -1) {
                    this.data[0] = foreground.getRed();
                    this.data[1] = foreground.getGreen();
                    this.data[2] = foreground.getBlue();
                    this.data[12] = (byte) nearest;
                    this.data[10] = (byte) (this.data[10] & 0xFE);
                } else {
                    this.data[0] = -1;
                    this.data[1] = -1;
                    this.data[2] = -1;
                    this.data[12] = 78;
                }
            }
        } else {
            this.data[0] = -1;
            this.data[1] = -1;
            this.data[2] = -1;
            this.data[12] = 78;
        }
        if (noColor == 0 && !ValueHelper.isNullOrEmpty(background)) {
            // The background only takes an exact palette match; anything else falls back to zero
            // RGB and the default index byte.
            int backIndex = this.palette.indexOf(background);
            if (backIndex != -1) {
                this.data[4] = background.getRed();
                this.data[5] = background.getGreen();
                this.data[6] = background.getBlue();
                this.data[14] = (byte) backIndex;
                this.data[10] = (byte) (this.data[10] & 0xFE);
            } else {
                this.dirty = true;
                this.data[4] = 0;
                this.data[5] = 0;
                this.data[6] = 0;
                this.data[14] = 77;
            }
        } else {
            this.data[4] = 0;
            this.data[5] = 0;
            this.data[6] = 0;
            this.data[14] = 77;
        }
        // Runs after the colour steps, so it overrides byte 10. Type 0 sets byte 10 to 1; types 1
        // and 2 zero it. Type 1 also zeroes byte 8, and type 2 sets bit 0 of byte 8. Other types
        // keep the bytes written earlier.
        switch (source.getFillType()) {
            case 0: {
                this.data[10] = 1;
                break;
            }
            case 1: {
                this.data[8] = 0;
                this.data[10] = 0;
                break;
            }
            case 2: {
                this.data[8] = (byte) (this.data[8] | 1);
                this.data[10] = 0;
                break;
            }
        }
        // A pattern fill replaces byte 8 again after the fill-type switch.
        if (source.getFillData() != null && source.getFillFormat().getKind() == 5) {
            this.setPattern();
        }
        // Applied last so the fill-type switch cannot clear bit 1 of byte 10.
        if (source.isInvertIfNegative()) {
            this.data[10] = (byte) (this.data[10] | 2);
        }
    }

    void setSource(Frame frame) {
        this.source = frame;
        this.updateBytes();
    }

    Frame getSource() {
        return this.source;
    }

    boolean isDirty() {
        return this.dirty;
    }

    /**
     * Several pattern styles share one byte 8 value; for example, styles 4, 30 and 40 all give 17.
     * Styles not listed leave byte 8 as it was. The guard repeats the check in updateBytes, so a
     * direct call on a frame without pattern fill data changes nothing.
     */
    void setPattern() {
        if (source.getFillData() != null && source.getFillFormat().getKind() == 5) {
            switch (source.getFillFormat().getPatternStyle()) {
                case 2: 
                case 3: {
                    this.data[8] = 18;
                    break;
                }
                case 4: 
                case 30: 
                case 40: {
                    this.data[8] = 17;
                    break;
                }
                case 5: 
                case 6: 
                case 31: {
                    this.data[8] = 16;
                    break;
                }
                case 7: {
                    this.data[8] = 2;
                    break;
                }
                case 8: 
                case 9: 
                case 10: 
                case 11: 
                case 12: {
                    this.data[8] = 3;
                    break;
                }
                case 13: {
                    this.data[8] = 4;
                    break;
                }
                case 14: 
                case 26: 
                case 32: 
                case 33: 
                case 34: 
                case 39: 
                case 41: 
                case 48: {
                    this.data[8] = 13;
                    break;
                }
                case 15: 
                case 27: 
                case 36: 
                case 38: {
                    this.data[8] = 14;
                    break;
                }
                case 16: 
                case 18: {
                    this.data[8] = 7;
                    break;
                }
                case 17: 
                case 19: {
                    this.data[8] = 8;
                    break;
                }
                case 20: 
                case 22: 
                case 28: {
                    this.data[8] = 12;
                    break;
                }
                case 21: 
                case 23: 
                case 29: {
                    this.data[8] = 11;
                    break;
                }
                case 24: {
                    this.data[8] = 6;
                    break;
                }
                case 25: {
                    this.data[8] = 5;
                    break;
                }
                case 35: 
                case 44: 
                case 45: {
                    this.data[8] = 15;
                    break;
                }
                case 37: 
                case 43: 
                case 46: 
                case 47: 
                case 49: {
                    this.data[8] = 9;
                    break;
                }
                case 42: {
                    this.data[8] = 10;
                }
            }
        }
    }
}
