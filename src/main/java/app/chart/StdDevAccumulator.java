package app.chart;

import java.util.Arrays;

/**
 * The statistics that need every value, by function number: 12 STDEV (sample), 193 STDEVP
 * (population), 227 MEDIAN. Values are kept as they are fed; a null entry is a 0.
 */
class StdDevAccumulator extends ValueCollector2 {
    private final int function;

    StdDevAccumulator(int function, boolean skipsErrors) {
        super(16, false, false, skipsErrors);
        this.function = function;
    }

    @Override
    public NodeView getResult() {
        double[] values = getValues();
        int size = getCount();
        if (function == 227) {
            if (size == 0) {
                return ErrorValue.NUM;
            }
            double[] sorted = Arrays.copyOf(values, size);
            Arrays.sort(sorted);
            return new NumberValue(size % 2 == 1 ? sorted[size / 2] : (sorted[size / 2 - 1] + sorted[size / 2]) / 2);
        }
        boolean sample = function != 193;
        if (size < (sample ? 2 : 1)) {
            return ErrorValue.DIV0;
        }
        double mean = 0;
        for (int i = 0; i < size; i++) {
            mean += values[i];
        }
        mean /= size;
        double squares = 0;
        for (int i = 0; i < size; i++) {
            squares += (values[i] - mean) * (values[i] - mean);
        }
        return new NumberValue(Math.sqrt(squares / (sample ? size - 1 : size)));
    }
}
