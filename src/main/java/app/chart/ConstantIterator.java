package app.chart;

public class ConstantIterator {
}
