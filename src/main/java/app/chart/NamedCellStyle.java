package app.chart;

/**
 * A named cell style as the styles part lists it: its name, the cell format it points to, the
 * style element it came from and its built-in style id (null for a custom style).
 */
class NamedCellStyle {
    String name;
    int xfId;
    Object styleRef;
    Object builtinId;
}
