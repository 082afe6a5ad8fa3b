package app.chart;

import java.util.ArrayList;

/**
 * The extension properties of a cell format, in order: what the classic format record cannot hold
 * (colours outside the palette, gradient fills, indents above 15).
 */
class RunList {
    private final ArrayList<ExtProperty> properties = new ArrayList<>();

    int getCount() {
        return properties.size();
    }

    ExtProperty get(int index) {
        return properties.get(index);
    }

    void add(ExtProperty property) {
        properties.add(property);
    }

    /** Sets the property of that type, replacing one already there. */
    void put(int type, Object value) {
        for (ExtProperty property : properties) {
            if (property.type == type) {
                property.value = value;
                return;
            }
        }
        ExtProperty property = new ExtProperty();
        property.type = type;
        property.value = value;
        properties.add(property);
    }

    /** Adds the extension properties the format needs, as its format record is built. */
    void addFrom(TableStyleElement format) {
        RunList built = new HeaderBuilder().buildHeader(format, 0);
        for (ExtProperty property : built.properties) {
            put(property.type, property.value);
        }
    }

    void add(TableStyleElement format) {
        addFrom(format);
    }

    /** Applies the properties to format (as apply); true when the list holds any. */
    boolean applyTo(TableStyleElement format, String sheetName, String alternateFontName) {
        apply(format, sheetName, alternateFontName);
        return getCount() > 0;
    }

    /**
     * Sets the properties' values on the format: colours on its fill, borders and font, the
     * gradient and the indent. The font scheme (14) is not kept by the format.
     */
    void apply(TableStyleElement format, String sheetName, String alternateFontName) {
        for (ExtProperty property : properties) {
            Object value = property.value;
            if (value instanceof Band) {
                Band color = (Band) value;
                switch (property.type) {
                    case 4:
                        format.foregroundColor = color;
                        break;
                    case 5:
                        format.backgroundColor = color;
                        break;
                    case 7:
                        format.getBorders().getBorder(4).color = color;
                        break;
                    case 8:
                        format.getBorders().getBorder(8).color = color;
                        break;
                    case 9:
                        format.getBorders().getBorder(1).color = color;
                        break;
                    case 10:
                        format.getBorders().getBorder(2).color = color;
                        break;
                    case 11:
                        format.getBorders().getDiagonalColor().copyFrom(color);
                        break;
                    case 13:
                        format.getFont().setColor(color);
                        break;
                    default:
                        break;
                }
            } else if (property.type == 6 && value instanceof GradientFill) {
                format.setGradientFill((GradientFill) value);
            } else if (property.type == 6 && value instanceof FillModel) {
                format.setGradientFill(GradientFill.from((FillModel) value));
            } else if (property.type == 15 && value instanceof Number) {
                format.setIndent(((Number) value).intValue());
            }
        }
    }
}
