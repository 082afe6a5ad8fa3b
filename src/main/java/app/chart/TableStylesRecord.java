package app.chart;

/**
 * Record 500: the start of a sheet's scenarios, as RecordParser.readScenarios reads it: the current
 * and the shown scenario's index (2 bytes each) and the changing cells' ranges (a count and 16
 * bytes a range); 501 ends the scenarios.
 */
class TableStylesRecord extends RecordBase {

    TableStylesRecord(ScenarioManager scenarios) {
        recordType = 500;
        int ranges = scenarios.rangeList == null ? 0 : scenarios.rangeList.size();
        data = new byte[8 + ranges * 16];
        data[0] = (byte) scenarios.firstIndex;
        data[1] = (byte) (scenarios.firstIndex >> 8);
        data[2] = (byte) scenarios.lastIndex;
        data[3] = (byte) (scenarios.lastIndex >> 8);
        CryptoHelper.writeBoundsList(scenarios.rangeList, data, 4);
    }
}
