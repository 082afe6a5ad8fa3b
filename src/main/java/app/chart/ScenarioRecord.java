package app.chart;

/**
 * Record 502: one scenario, as RecordParser.readScenarios reads it: locked (byte 2), hidden (byte
 * 6), then its name, comment and description from 10 (each a 4-byte count and UTF-16LE characters,
 * -1 for none); its changing cells (504) follow and 503 ends it.
 */
class ScenarioRecord extends RecordBase {

    ScenarioRecord(Scenario scenario) {
        recordType = 502;
        data = new byte[22 + TableRecord.length(scenario.name) + TableRecord.length(scenario.getComment())
                + TableRecord.length(scenario.description)];
        data[2] = (byte) (scenario.isLocked() ? 1 : 0);
        data[6] = (byte) (scenario.isHidden() ? 1 : 0);
        int pos = CryptoHelper.writeString(data, 10, scenario.name);
        pos = CryptoHelper.writeString(data, pos, scenario.getComment());
        CryptoHelper.writeString(data, pos, scenario.description);
    }
}
