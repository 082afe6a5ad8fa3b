/*
 * Wraps the property table of a shape's text format and exposes its numbered entries as equalizer
 * settings. The getters and setters convert between caller units and stored values. Some are plain
 * floats. Some are integer keys on a fixed-point scale where 32768 stands for 100 percent. Two
 * share key 264 through a two-part gain curve. Two boolean flags are packed into key 319.
 * initFilter builds a FilterSet from a color entry, but only when that entry exists.
 */
package app.chart;

import app.chart.common.util.MathUtil;

import java.util.ArrayList;

public class Equalizer {
    Band band;
    FilterSet filter = null;
    ArrayList items = null;
    String name = null;
    int index = -1;
    /**
     * Taken from the shape's text format once, at construction; every accessor except hasItems
     * reads or writes it by numeric key.
     */
    private PropertyTable controller;

    Equalizer(DrawingShape shape) {
        controller = shape.getTextFormat().getProperties();
    }

    /**
     * Default 65536 is the raw value that setGainCurve stores for 0 percent and that getRawGain
     * reads back as 0.
     */
    int getRawLevel() {
        return controller.getIntProperty(264, 65536);
    }

    public void setPresence(double level) {
        controller.setFloat(266, (float) level);
    }

    /**
     * Writes key 264 unconverted, unlike setGainCurve, which maps a percent onto the same key.
     */
    void setRaw(int volume) {
        controller.setProperty(264, 0, volume);
    }

    /**
     * Enabled and bypassed are separate bits (masks 1 and 2) of key 319, so setting one leaves the
     * other as it was.
     */
    public void setEnabled(boolean enabled) {
        controller.setBooleanFlag(319, 1, enabled);
    }

    /**
     * Leaves filter unchanged when key 263 is absent. Otherwise both bands start from the same
     * ARGB color, and the secondary band's ARGB format value is then set to 0.
     */
    void initFilter() {
        if (controller.hasProperty(263)) {
            Color style = controller.getColor(263, Color.createEmpty());
            filter = new FilterSet();
            filter.primary = new Band(true, Band.ARGB, style.toArgb());
            filter.secondary = new Band(true, Band.ARGB, style.toArgb());
            filter.secondary.getFormat().set(Band.ARGB, 0);
        }
    }

    public void setBassLevel(double percent) {
        // Linear scale, 32768 per 100 percent; for example, 50 stores 16384. getBalance reads this
        // key back.
        controller.setProperty(265, 0, (int) (percent * 32768.0 / 100.0));
    }

    public void setBypass(boolean bypassed) {
        controller.setBooleanFlag(319, 2, bypassed);
    }

    public void setGainCurve(double percent) {
        // Maps -100..100 onto 0..100 and then splits the curve. The lower half is linear: -100 ->
        // 0 -> 0. The upper half is hyperbolic: 0 -> 50 -> 3276800/50 = 65536, and 50 -> 75 ->
        // 3276800/25 = 131072.
        percent = (percent + 100.0) / 2.0;
        double gainValue;

        if (percent >= 50.0) {
            gainValue = 3.2768E6 / (100.0 - percent);
        } else {
            gainValue = percent * 131072.0 / 100.0;
        }

        controller.setProperty(264, 0, (int) gainValue);
    }

    boolean hasItems() {
        return name != null || index != -1;
    }

    public double getTreble() {
        return controller.getFloat(257, 0.0F);
    }

    public void setTreble(double presenceLevel) {
        controller.setFloat(257, (float) presenceLevel);
    }

    public double getBalance() {
        // Inverse of setBassLevel: 16384 / 32768 * 100 = 50.0, then passed to MathUtil.round with
        // 2.
        return MathUtil.round((double) controller.getIntProperty(265, 0) / 32768.0 * 100.0, 2);
    }

    public void setMidLevel(double percent) {
        controller.setFloat(258, (float) percent);
    }

    /**
     * Inverse of setGainCurve. For example, 131072 is at least 0x10000, so 100 - 100/4 = 75, and
     * 75*2 - 100 = 50. A stored 32768 is below it, so 32768/131072*100 = 25, and 25*2 - 100 = -50.
     */
    public double getRawGain() {
        double rawValue = controller.getIntProperty(264, 0x10000);

        double percent = rawValue == 0.0 ? 0.0 : rawValue;

        if (percent >= 0x10000) {
            percent = 100.0 - 100.0 / (percent / 32768.0);
        } else {
            percent = percent / 131072.0 * 100.0;
        }

        return percent * 2.0 - 100.0;
    }

    public void setHighLevel(double percent) {
        controller.setFloat(259, (float) percent);
    }

    public double getPresence() {
        return controller.getFloat(266, 1.0F);
    }

    public void setLowLevel(double percent) {
        controller.setFloat(256, (float) percent);
    }

    public double getMidLevel() {
        return controller.getFloat(258, 0.0F);
    }

    public double getHighLevel() {
        return controller.getFloat(259, 0.0F);
    }

    public double getLowLevel() {
        return controller.getFloat(256, 0.0F);
    }

    public boolean isEnabled() {
        return controller.getBooleanFlag(319, 1, false);
    }

    public boolean isBypassed() {
        return controller.getBooleanFlag(319, 2, false);
    }
}
