package app.image.codec;

public class MetricsTable {
    public HorizontalMetric[] entries;
    public short[] extraWidths;

    public MetricsTable(StreamReader in, int count, int glyphCount) {
        this.entries = new HorizontalMetric[Math.max(0, count)];
        int i = 0;
        while (i < this.entries.length) {
            this.entries[i] = new HorizontalMetric();
            this.entries[i].advanceWidth = in.readUnsignedInt();
            this.entries[i].leftSideBearing = in.readShort();
            ++i;
        }
        // Glyphs past count carry only a short each; a negative difference gives an empty array.
        this.extraWidths = new short[Math.max(0, glyphCount - this.entries.length)];
        int j = 0;
        while (j < this.extraWidths.length) {
            this.extraWidths[j] = in.readShort();
            ++j;
        }
    }

    public HorizontalMetric getEntry(int idx) {
        if (idx < this.entries.length) {
            return this.entries[idx];
        }
        // At least one entry is needed here. Indices past count reuse the last advance width; for
        // example, count 3, glyphCount 5 and idx 4 use extraWidths[1]. Past glyphCount the second
        // value is 0.
        HorizontalMetric last = this.entries[this.entries.length - 1];
        if (idx - this.entries.length < this.extraWidths.length) {
            short extraW = this.extraWidths[idx - this.entries.length];
            return new HorizontalMetric(last.advanceWidth, extraW);
        }
        return new HorizontalMetric(last.advanceWidth, (short)0);
    }
}
