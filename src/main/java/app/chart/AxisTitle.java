package app.chart;

/**
 * The formula of an extern name (585, between its 577 start and its 586 properties): the name's
 * tokens as the binary file stores them. PLAINEST layout.
 */
class AxisTitle extends RecordBase {

    AxisTitle(ExternName name) {
        recordType = 585;
        data = name.tokens.clone();
    }
}
