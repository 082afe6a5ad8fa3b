package app.chart;

public class OperatorNode {
}
