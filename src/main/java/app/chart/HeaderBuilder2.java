package app.chart;

import app.chart.common.util.ByteReader;

/**
 * 条件格式块2（ID 0x47B）生成器。
 */
class HeaderBuilder2 extends RecordBase {
    HeaderBuilder2(CondFormatSpec spec) {
        this.recordType = 1147;
        this.data = new byte[32];
        ConditionalRule rule = spec.getRule();
        if (rule != null) {
            int count = rule.getCount();
            if (count > 0) {
                ConditionalRuleiSettingsBlock block = rule.getBlock(0);
                ConditionalRulePatternInfoStruct patternInfo = block.getPatternInfo();
                byte[] patternBytes = patternInfo.getBytes();
                System.arraycopy(patternBytes, 0, this.data, 4, 16);
            }
        }

        boolean threeState = spec.threeState;
        int threeStateValue = StyleMappings.mapThreeState(threeState);
        byte[] threeStateBytes = ByteReader.toBytes(threeStateValue);
        System.arraycopy(threeStateBytes, 0, this.data, 20, 4);
        int oneTwoThree = spec.oneTwoThree;
        int oneTwoThreeValue = StyleMappings.toOneTwoThreeAlt(oneTwoThree);
        byte[] oneTwoThreeBytes = ByteReader.toBytes(oneTwoThreeValue);
        System.arraycopy(oneTwoThreeBytes, 0, this.data, 24, 4);
        int flagValue = spec.flagValue;
        byte[] flagBytes = ByteReader.toBytes(flagValue);
        System.arraycopy(flagBytes, 0, this.data, 28, 4);
    }
}
