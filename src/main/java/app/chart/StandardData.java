/*
 * Holds eight style and bound values: 16-bit flags, a style number, a scale, a spacing and four
 * bounds. The bounds are kept as ints in thousandths and exposed either raw or as doubles. Three
 * flag bits have boolean accessors. copyFrom and sameAs each cover exactly those eight fields.
 */
package app.chart;

public class StandardData {
    /**
     * The default flags 0x0e00 have bits 0x0200, 0x0400 and 0x0800 set, so hasBoldFlag,
     * hasUnderlineFlag and isWrapFlag all start true.
     */
    private int flags = 0x0e00, style = 0, minX, minY, maxX, maxY /*multiplied by 1000 and rounded off*/;
    private double scale = 1.0;
    int spacing = 19;

    int getFlags() {
        return flags;
    }

    public void setMaxY(double d) {
        // Adding 0.5 before the int cast rounds half up only for non-negative input. For example,
        // 1.2345 is stored as 1235 and read back as 1.235, while -1.2345 becomes -1234 because the
        // cast truncates toward zero.
        maxY = (int) (d * 1000 + 0.5);
    }

    void setFlags(int n) {
        flags = n;
    }

    void copyFrom(StandardData d) {
        flags = d.flags;
        style = d.style;
        scale = d.scale;
        spacing = d.spacing;
        minX = d.minX;
        minY = d.minY;
        maxY = d.maxY;
        maxX = d.maxX;
    }

    void setWrapFlag(boolean val) {
        // Clearing with a 16-bit mask also drops any flag bits above 0xffff that setFlags may have
        // stored, while setting keeps them.
        setFlags(val ? (getFlags() | 0x0800) : (getFlags() & 0xf7ff));
    }

    public void setMinX(double d) {
        minX = (int) (d * 1000 + 0.5);
    }

    void setMinXRaw(int i) {
        minX = i;
    }

    void setUnderlineFlag(boolean val) {
        setFlags(val ? (getFlags() | 0x0400) : (getFlags() & 0xfbff));
    }

    boolean isWrapFlag() {
        return ((getFlags() & 0xffff) & 0x0800) != 0;
    }

    /**
     * Scale is compared with exact double equality, so a NaN scale never matches, not even against
     * itself.
     */
    boolean sameAs(StandardData ld) {
        if (flags != ld.flags) return false;
        if (style != ld.style) return false;
        if (scale != ld.scale) return false;
        if (spacing != ld.spacing) return false;
        if (minX != ld.minX) return false;
        if (minY != ld.minY) return false;
        if (maxY != ld.maxY) return false;
        if (maxX != ld.maxX) return false;
        return true;
    }

    public void setMaxX(double d) {
        maxX = (int) (d * 1000 + 0.5);
    }

    void setMinYRaw(int i) {
        minY = i;
    }

    void setBoldFlag(boolean val) {
        setFlags(val ? (getFlags() | 0x0200) : (getFlags() & 0xfdff));
    }

    boolean hasUnderlineFlag() {
        return ((getFlags() & 0xffff) & 0x0400) != 0;
    }

    public void setScale(double d) {
        scale = d;
    }

    void setMaxXRaw(int i) {
        maxX = i;
    }

    boolean hasBoldFlag() {
        return ((getFlags() & 0xffff) & 0x0200) != 0;
    }

    int getMinXRaw() {
        return minX;
    }

    public void setMinY(double d) {
        minY = (int) (d * 1000 + 0.5);
    }

    void setMaxYRaw(int i) {
        maxY = i;
    }

    int getMinYRaw() {
        return minY;
    }

    public void setStyle(int n) {
        style = n;
    }

    int getMaxXRaw() {
        return maxX;
    }

    public double getMaxY() {
        return maxY / 1000.0;
    }

    public double getMinX() {
        return minX / 1000.0;
    }

    public double getMaxX() {
        return maxX / 1000.0;
    }

    public double getScale() {
        return scale;
    }

    public double getMinY() {
        return minY / 1000.0;
    }

    public int getStyle() {
        return style;
    }

    int getMaxYRaw() {
        return maxY;
    }
}
