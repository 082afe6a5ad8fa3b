/*
 * UTF-8 codec whose flag controls whether a byte-order mark is emitted.
 */
package text.codec;

import app.chart.TextCodec;

public class Utf8Bom extends TextCodec {
    /// <summary>
    /// Determines whether the encoding should include a preamble.
    /// </summary>
    boolean bom = true;

    public Utf8Bom() {
        super(65001, "UTF-8", "utf-8");
    }


    public Utf8Bom(boolean bom) {
        super(65001, "UTF-8", "utf-8");
        this.bom = bom;
    }

    @Override
    public boolean isEquivalent(TextCodec other) {
        boolean result = super.isEquivalent(other);

        // Differing base properties rule out equivalence.
        if(!result){ return false;}

        if (other instanceof Utf8Bom) {
            return this.bom == ((Utf8Bom)other).bom;
        }


        // Another codec with the same base properties counts as equivalent only when this instance
        // writes the mark.
        return this.bom;

    }

    //UTF-8 BOM
    //EF BB BF

    @Override
    public byte[] getPreamble() {
        // Builds a new array on every call, holding three bytes or none.
        if(bom)
            return new byte[] {(byte)0xEF ,(byte)0xBB, (byte)0xBF };
        else
            return new byte[] {};
    }
}
