package app.chart;

/** Takes the result of a port once it is calculated. */
interface ResultTarget {

    void setResult(int resultType, Object result);
}
