package app.chart;

import app.chart.common.util.Guid;

/**
 * Record 1146: the id of a conditional format rule's extension (its GUID in bytes 4 to 19), as
 * RecordParser reads it, so the extended copy of the rule can be matched to it.
 */
class ExtensionIdRecord extends RecordBase {

    ExtensionIdRecord(String id) {
        recordType = 1146;
        data = new byte[20];
        byte[] guid = (id == null ? Guid.DEFAULT : new Guid(id)).toBytes();
        System.arraycopy(guid, 0, data, 4, 16);
    }
}
