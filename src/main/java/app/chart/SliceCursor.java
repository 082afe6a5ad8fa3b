package app.chart;

public class SliceCursor {

}
