package app.chart.util.core.drawing;

import app.chart.Color;
import java.util.EnumMap;

/**
 * Holds one shared named Color per known color.
 */
public final class ColorTable {

    private static final EnumMap<KnownColor, Color> COLORS = new EnumMap<>(KnownColor.class);

    private ColorTable() {
    }

    public static synchronized Color get(KnownColor knownColor) {
        return COLORS.computeIfAbsent(knownColor, Color::fromKnownColor);
    }
}
