package app.chart;

/**
 * One colour modifier of a TransformList: its type (TransformOps' numbering) and its value as
 * stored (fractions in 1/100000, angles in 1/60000 of a degree).
 */
class Modifier {
    int type;
    int value;

    Modifier(int type, int value) {
        this.type = type;
        this.value = value;
    }
}
