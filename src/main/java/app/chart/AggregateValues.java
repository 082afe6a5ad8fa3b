package app.chart;

import java.util.ArrayList;

/**
 * Turns the values that RecordAggregator collected into the data field's result by its function:
 * 0 sum, 1 count, 2 average, 3 max, 4 min, 5 product, 6 count of numbers, 7 sample standard
 * deviation, 8 population standard deviation, 9 sample variance, 10 population variance.
 */
final class AggregateValues {

    private AggregateValues() {
    }

    /**
     * The result: #VALUE! when an error value was met (error), empty when no value was taken
     * (except for the counts, which give 0), #DIV/0! for a statistic that needs more values.
     */
    static NodeView toNode(int function, int count, ArrayList values, boolean error) {
        if (error) {
            return ErrorValue.VALUE;
        }
        if (function == 1 || function == 6) {
            int numbers = 0;
            for (Object v : values) {
                if (function == 1 || v instanceof Number) {
                    numbers++;
                }
            }
            return new NumberValue(numbers);
        }
        if (count == 0) {
            return EmptyCell.INSTANCE;
        }
        double sum = 0;
        double product = 1;
        double max = Double.NEGATIVE_INFINITY;
        double min = Double.POSITIVE_INFINITY;
        int n = 0;
        for (Object v : values) {
            if (!(v instanceof Number)) {
                continue;
            }
            double d = ((Number) v).doubleValue();
            sum += d;
            product *= d;
            max = Math.max(max, d);
            min = Math.min(min, d);
            n++;
        }
        if (n == 0) {
            return EmptyCell.INSTANCE;
        }
        switch (function) {
            case 2:
                return new NumberValue(sum / n);
            case 3:
                return new NumberValue(max);
            case 4:
                return new NumberValue(min);
            case 5:
                return new NumberValue(product);
            case 7: case 8: case 9: case 10: {
                boolean sample = function == 7 || function == 9;
                if (sample && n < 2) {
                    return ErrorValue.DIV0;
                }
                double mean = sum / n;
                double squares = 0;
                for (Object v : values) {
                    if (v instanceof Number) {
                        double d = ((Number) v).doubleValue() - mean;
                        squares += d * d;
                    }
                }
                double variance = squares / (sample ? n - 1 : n);
                return new NumberValue(function <= 8 ? Math.sqrt(variance) : variance);
            }
            default:
                return new NumberValue(sum);
        }
    }
}
