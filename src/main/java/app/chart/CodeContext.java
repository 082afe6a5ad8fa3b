package app.chart;

public class CodeContext {
}
