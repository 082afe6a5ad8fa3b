package app.chart;

public class FormulaFormatContext {
}
