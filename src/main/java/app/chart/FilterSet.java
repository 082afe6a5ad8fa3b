package app.chart;

/**
 * A picture's colour change (Equalizer.initFilter): pixels of the primary colour are drawn in the
 * secondary colour (the same colour made transparent for a transparent-colour picture).
 */
class FilterSet {
    Band primary;
    Band secondary;
}
