/*
 * Builds record type 1085, whose data is a 4-byte entry count followed by each entry's 4-byte id
 * and its name as written by CryptoHelper.writeString.
 */
package app.chart;

import app.chart.common.util.ByteReader;

/**
 * 资源映射Chunk
 * Chunk类型码1085(0x043D)。
 * 序列化对象列表到二进制数据。
 */
class ResourceMapChunk extends RecordBase {
    /**
     * 构造函数
     * @param resourceMapTable 源资源映射表
     */
    ResourceMapChunk(ResourceTableSource resourceMapTable) {
        this.recordType = 1085;
        int i1 = resourceMapTable.getCount();
        // 创建data数组：(4 + 4 + resourceName的长度 * 2) * n + 4
        int n = 4;
        for (int i = 0; i < i1; ++i) {
            // Each entry reserves 4 bytes for its id and the name length times two plus four for
            // its name.
            n += 4;
            ResourceEntryRecord resourceMapRuleRecord = resourceMapTable.get(i);
            n += resourceMapRuleRecord.getName().length() * 2 + 4;
        }
        data = new byte[n];
        byte[] countBytes = ByteReader.intToBytes(i1);
        System.arraycopy(countBytes, 0, data, 0, 4);
        n = 4;
        for (int i = 0; i < i1; ++i) {
            ResourceEntryRecord resourceMapRuleRecord = resourceMapTable.get(i);
            byte[] idBytes = ByteReader.intToBytes(resourceMapRuleRecord.getId());
            System.arraycopy(idBytes, 0, data, n, 4);
            n += 4;
            // writeString returns the offset just past the name, which becomes the next entry's
            // start.
            n = CryptoHelper.writeString(data, n, resourceMapRuleRecord.getName());
        }
    }
}
