package app.chart;

/** A named graphic style of the document (FontRegistry3.putStyleDef): its drawing attributes. */
class StyleDefinition {
    StyleAttributes attributes;
}
