package app.chart;

/**
 * Correlation, covariance and the regression's standard error of the pairs, by function id:
 * 307 CORREL, 308 and 514 population covariance, 515 sample covariance, 314 STEYX (the
 * standard error of the first range's values predicted from the second's).
 */
class EqualityCompare extends PairSums {
    private final int mode;

    EqualityCompare(int mode, int depth) {
        this.mode = mode;
    }

    @Override
    public NodeView neutralResult() {
        switch (mode) {
            case 307:
                return number(devXY() / Math.sqrt(devX() * devY()));
            case 308:
            case 514:
                return number(devXY() / n);
            case 515:
                return number(devXY() / (n - 1));
            default:
                return n < 3 ? ErrorValue.DIV0 : number(Math.sqrt((devX() - devXY() * devXY() / devY()) / (n - 2)));
        }
    }
}
