package app.chart;

import java.io.ByteArrayOutputStream;

/**
 * A conditional format rule as a CF12 record (2170), the inverse of Session.readEntry and
 * applyCellType (layout as POI's CFRule12Record): the 12-byte future record header, the rule type
 * (1 cell value, 2 formula, 3 colour scale, 4 data bar, 5 top ten, 6 icon set), the operator (the
 * rule record's code), both formula lengths, the format (size, then the block; 0 and 2 empty bytes
 * for none), the formulas, an empty scale formula, the flags (2 stop if true), the priority, the
 * template with its parameter size and 16 parameter bytes, then the rule type's own data.
 */
class PointRecord extends RecordBase2 {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    void fill(Chunk chunk) {
        Request rule = chunk.entry;
        int type = ruleType(rule.kind);
        byte[] formula1 = body(rule.getFormula1());
        byte[] formula2 = body(rule.getFormula2());
        putShort(2170);
        out.write(new byte[10], 0, 10);
        out.write(type);
        out.write(type == 1 ? ChunkRecord.mapType(rule.operator) : 0);
        putShort(formula1.length);
        putShort(formula2.length);
        byte[] format = chunk.extra == null ? null : chunk.extra.getData();
        if (format == null) {
            putInt(0);
            putShort(0);
        } else {
            putInt(format.length);
            out.write(format, 0, format.length);
        }
        out.write(formula1, 0, formula1.length);
        out.write(formula2, 0, formula2.length);
        putShort(0);
        out.write(rule.isStopIfTrue() ? 2 : 0);
        putShort(rule.getPriority());
        byte[] parameters = new byte[17];
        parameters[0] = 16;
        putShort(template(rule, parameters));
        out.write(parameters, 0, parameters.length);
        switch (type) {
            case 3:
                writeColorScale(rule.getColorScale());
                break;
            case 4:
                writeDataBar(rule.getDataBar());
                break;
            case 5:
                // the top ten's flags and rank again, as the reader takes them after the template
                out.write(new byte[3], 0, 3);
                out.write(parameters[1]);
                out.write(parameters, 2, 2);
                break;
            case 6:
                writeIconSet(rule.getIconSet());
                break;
            default:
                break;
        }
        data = out.toByteArray();
        setRecordType(2170);
        setLength(data.length);
    }

    /** The rule type (byte 12) of a Request kind; the other kinds are formula rules. */
    private static int ruleType(int kind) {
        switch (kind) {
            case 0:
                return 1;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 6;
            case 5:
                return 5;
            default:
                return 2;
        }
    }

    /** The template of the rule (applyCellType's inverse); its parameters go into parameters[1..]. */
    private static int template(Request rule, byte[] parameters) {
        switch (rule.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return rule.kind;
            case 5: {
                PrintSettings2 top = rule.getTopRule();
                parameters[1] = (byte) ((top.isAutoFit() ? 0 : 1) | (top.isPercentMode() ? 2 : 0));
                parameters[2] = (byte) top.getZoomLevel();
                parameters[3] = (byte) (top.getZoomLevel() >> 8);
                return 5;
            }
            case 6:
                return 7;
            case 7:
                return 27;
            case 8:
            case 9:
            case 10:
            case 11:
                parameters[1] = (byte) (rule.kind - 8);
                return 8;
            case 12:
            case 13:
            case 14:
            case 15:
                return rule.kind - 3;
            case 16: {
                int[] periods = {15, 17, 16, 18, 24, 19, 20, 21, 23, 22};
                return rule.operator >= 0 && rule.operator < periods.length ? periods[rule.operator] : 15;
            }
            case 17: {
                PrintSettings2 average = rule.getTopRule();
                parameters[1] = (byte) average.getZoomLevel();
                parameters[2] = (byte) (average.getZoomLevel() >> 8);
                return average.isPercentMode() ? (average.isAutoFit() ? 29 : 30) : (average.isAutoFit() ? 25 : 26);
            }
            default:
                return 1;
        }
    }

    private void writeColorScale(ColorScale scale) {
        ValueItem[] values = scale.midValue == null ? new ValueItem[] {scale.minValue, scale.maxValue}
                : new ValueItem[] {scale.minValue, scale.midValue, scale.maxValue};
        Band[] colors = scale.midValue == null ? new Band[] {scale.minColor, scale.maxColor}
                : new Band[] {scale.minColor, scale.midColor, scale.maxColor};
        out.write(new byte[3], 0, 3);
        // the thresholds' count, then the colours' (one each)
        out.write(values.length);
        out.write(colors.length);
        out.write(0);
        for (ValueItem value : values) {
            writeThreshold(value);
            out.write(new byte[8], 0, 8);
        }
        for (Band color : colors) {
            out.write(new byte[8], 0, 8);
            writeColor(color);
        }
    }

    private void writeDataBar(DataBar bar) {
        out.write(new byte[3], 0, 3);
        out.write(bar.isShowValue() ? 2 : 0);
        out.write(bar.getMinLength());
        out.write(bar.getMaxLength());
        writeColor(bar.getColor());
        writeThreshold(bar.getMinimum());
        writeThreshold(bar.getMaximum());
    }

    private void writeIconSet(NumberingFormat icons) {
        LevelItemList thresholds = icons.getItems();
        out.write(new byte[3], 0, 3);
        out.write(thresholds.getCount());
        out.write(icons.listLevel);
        out.write((icons.isEnabled() ? 0 : 1) | (icons.readOnly ? 4 : 0));
        for (int i = 0; i < thresholds.getCount(); i++) {
            ValueItem threshold = thresholds.get(i);
            writeThreshold(threshold);
            out.write(threshold.isGreaterOrEqual() ? 1 : 0);
            out.write(new byte[4], 0, 4);
        }
    }

    /**
     * A threshold as skipPtgOperand reads it: its type (1 number, 2 lowest, 3 highest, 4 percent,
     * 5 percentile, 7 formula), then the formula (2-byte length first) or 0 and the number; the
     * lowest and highest take 2 empty bytes.
     */
    private void writeThreshold(ValueItem value) {
        int[] codes = {7, 3, 2, 1, 4, 5};
        int kind = value == null ? 2 : value.getType();
        int code = kind >= 0 && kind < codes.length ? codes[kind] : 1;
        out.write(code);
        if (code == 2 || code == 3) {
            putShort(0);
        } else if (value.getFormula() != null && value.getFormula().length > 2) {
            out.write(value.getFormula(), 0, value.getFormula().length);
        } else {
            putShort(0);
            long bits = Double.doubleToLongBits(value.getValue() == null ? 0 : value.getValue());
            putInt((int) bits);
            putInt((int) (bits >>> 32));
        }
    }

    /** A colour as Session.readValue reads it: its type (4 bytes), value (4) and tint (8). */
    private void writeColor(Band color) {
        int type = 4;
        int value = 0;
        if (color != null && !color.isEmpty()) {
            switch (color.getKind()) {
                case Band.ARGB:
                    type = 2;
                    int argb = color.getValue();
                    value = (argb >> 16 & 0xFF) | (argb >> 8 & 0xFF) << 8 | (argb & 0xFF) << 16 | (argb >>> 24) << 24;
                    break;
                case Band.INDEXED:
                    type = 1;
                    value = color.getValue();
                    break;
                case Band.THEME:
                    type = 3;
                    value = color.getValue();
                    break;
                default:
                    type = 0;
                    break;
            }
        }
        putInt(type);
        putInt(value);
        long tint = Double.doubleToLongBits(color == null ? 0 : color.getTint());
        putInt((int) tint);
        putInt((int) (tint >>> 32));
    }

    /** A formula's tokens without their 2-byte length. */
    private static byte[] body(byte[] formula) {
        return formula == null || formula.length < 2 ? new byte[0] : java.util.Arrays.copyOfRange(formula, 2, formula.length);
    }

    private void putShort(int value) {
        out.write(value);
        out.write(value >> 8);
    }

    private void putInt(int value) {
        putShort(value);
        putShort(value >> 16);
    }
}
