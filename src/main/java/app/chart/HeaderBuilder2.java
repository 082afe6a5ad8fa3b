package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.Guid;

/**
 * 条件格式块2（ID 0x47B）生成器: a pivot table's conditional format (RowDescriptor): at 4 the id
 * (16 bytes) of the first rule of the sheet's conditional format it stands for (as record 1146
 * carries a rule's id), then its scope, type and priority, as SheetRecordParser2 reads them.
 */
class HeaderBuilder2 extends RecordBase {
    HeaderBuilder2(RowDescriptor spec) {
        this.recordType = 1147;
        this.data = new byte[32];
        ConditionalRule rule = spec.getRule();
        if (rule != null) {
            int count = rule.getCount();
            if (count > 0) {
                Request block = rule.getEntry(0);
                Guid patternInfo = block.getId() == null ? Guid.DEFAULT : new Guid(block.getId());
                byte[] patternBytes = patternInfo.toBytes();
                System.arraycopy(patternBytes, 0, this.data, 4, 16);
            }
        }

        int threeState = spec.scope;
        int threeStateValue = StyleMappings.mapThreeState(threeState);
        byte[] threeStateBytes = ByteReader.toBytes(threeStateValue);
        System.arraycopy(threeStateBytes, 0, this.data, 20, 4);
        int oneTwoThree = spec.type;
        int oneTwoThreeValue = StyleMappings.toOneTwoThreeAlt(oneTwoThree);
        byte[] oneTwoThreeBytes = ByteReader.toBytes(oneTwoThreeValue);
        System.arraycopy(oneTwoThreeBytes, 0, this.data, 24, 4);
        int flagValue = spec.priority;
        byte[] flagBytes = ByteReader.toBytes(flagValue);
        System.arraycopy(flagBytes, 0, this.data, 28, 4);
    }
}
