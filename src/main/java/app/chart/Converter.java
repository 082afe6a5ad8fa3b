package app.chart;

/**
 * Maps one Element2 to an OptionPair; implementations choose the mapping.
 */
public interface Converter {
    OptionPair convert(Element2 element);
}
