package app.chart;

import app.chart.common.io.BinaryReader;
import app.chart.common.util.io.ArchiveInput;

/**
 * The index of the sector allocation table: the sectors holding the table are listed in the 109
 * header slots at offset 76, then in extra index sectors of 127 entries each, whose last entry
 * names the next extra sector.
 */
final class SectorTables {
    static final long END_OF_CHAIN = 0xFFFFFFFEL;
    private static final long FREE = 0xFFFFFFFFL;
    private static final int HEADER_SLOTS = 109;
    private static final int EXTRA_SLOTS = 127;

    private SectorTables() {
    }

    /** Lists the table's sectors: the header slots, then each extra sector's entries. */
    static ValueTable readTable(ArchiveInput source, int sectorCount, long extraStart, int extraCount) {
        ValueTable table = new ValueTable();
        BinaryReader reader = new BinaryReader(source);
        source.seek(76L);
        for (int i = 0; i < HEADER_SLOTS; i++) {
            table.addValue(reader.readUInt32());
        }
        long next = extraStart;
        for (int e = 0; e < extraCount && next < END_OF_CHAIN - 3; e++) {
            source.seek(SectorMath.toOffset(next, true));
            for (int i = 0; i < EXTRA_SLOTS; i++) {
                table.addValue(reader.readUInt32());
            }
            next = reader.readUInt32();
        }
        return table;
    }

    /**
     * Records that the table takes sectorCount sectors from startSector on: extra index sectors,
     * when needed, are written at the stream's position; the header's counts and slots are
     * rewritten, and info gets the extra sectors' start and count. The stream is left after the
     * extra sectors.
     */
    static void writeTable(ArchiveInput source, long startSector, int sectorCount, FileHeader info) {
        BinaryWriter writer = new BinaryWriter(source, null);
        int extraCount = sectorCount > HEADER_SLOTS ? MathUtils.ceilDiv(sectorCount - HEADER_SLOTS, EXTRA_SLOTS) : 0;
        long extraStart = extraCount > 0 ? SectorMath.toSector(source.getPosition(), true) : END_OF_CHAIN;
        for (int e = 0; e < extraCount; e++) {
            for (int i = 0; i < EXTRA_SLOTS; i++) {
                int index = HEADER_SLOTS + e * EXTRA_SLOTS + i;
                writer.writeUInt32(index < sectorCount ? startSector + index : FREE);
            }
            writer.writeUInt32(e + 1 < extraCount ? extraStart + e + 1 : END_OF_CHAIN);
        }
        long end = source.getPosition();
        source.seek(44L);
        writer.writeUInt32(sectorCount);
        source.seek(68L);
        writer.writeUInt32(extraStart);
        writer.writeUInt32(extraCount);
        for (int i = 0; i < HEADER_SLOTS; i++) {
            writer.writeUInt32(i < sectorCount ? startSector + i : FREE);
        }
        source.seek(end);
        info.extraSectorStart = extraStart;
        info.extraSectorCount = extraCount;
    }
}
