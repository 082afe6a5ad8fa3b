package app.chart;

/** The type of the last format token a {@link CharTranslator} wrote (17 year, 19 day, 48 literal...). */
class EncodingState {
    byte tokenType;
}
