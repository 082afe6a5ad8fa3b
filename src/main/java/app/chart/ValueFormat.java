package app.chart;

public class ValueFormat {
}
