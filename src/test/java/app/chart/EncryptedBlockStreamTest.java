package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.chart.common.util.io.BufferedByteStream;

public class EncryptedBlockStreamTest {
    private static final long FAT_SECTOR = 0xFFFFFFFDL;

    /** A file of a header and dataSectors zero sectors, positioned at its end. */
    private static BufferedByteStream file(int dataSectors) {
        BufferedByteStream file = new BufferedByteStream();
        file.write(new byte[512 * (1 + dataSectors)], 0, 512 * (1 + dataSectors));
        return file;
    }

    private static EncryptedBlockStream writeTable(BufferedByteStream file, FileHeader header, int count) {
        EncryptedBlockStream table = new EncryptedBlockStream(file, header);
        for (int i = 0; i < count; i++) {
            table.addValue(i + 1 < count ? i + 1 : SectorTables.END_OF_CHAIN);
        }
        table.writeBlocks();
        return table;
    }

    @Test
    public void writesAndReadsTheSectorTable() {
        BufferedByteStream file = file(300);
        FileHeader header = new FileHeader();
        writeTable(file, header, 300);
        // 300 entries and 3 entries for the table's own sectors fill 3 sectors.
        assertEquals(3, header.sectorCount);
        assertEquals(0, header.extraSectorCount);
        assertEquals(0, file.getLength() % 512);

        EncryptedBlockStream read = new EncryptedBlockStream(file, header);
        assertTrue(read.readBlocks());
        assertEquals(3 * 128, read.getCount());
        assertEquals(1, read.getValue(0));
        assertEquals(SectorTables.END_OF_CHAIN, read.getValue(299));
        assertEquals(FAT_SECTOR, read.getValue(300));
        assertEquals(FAT_SECTOR, read.getValue(302));
    }

    @Test
    public void tablesPastTheHeaderSlotsUseExtraIndexSectors() {
        int count = 128 * 130;
        BufferedByteStream file = file(count);
        FileHeader header = new FileHeader();
        writeTable(file, header, count);
        assertTrue(header.sectorCount > 109);
        assertEquals(1, header.extraSectorCount);

        EncryptedBlockStream read = new EncryptedBlockStream(file, header);
        assertTrue(read.readBlocks());
        for (int i = 0; i < count - 1; i += 997) {
            assertEquals(i + 1, read.getValue(i));
        }
        assertEquals(SectorTables.END_OF_CHAIN, read.getValue(count - 1));
    }

    @Test
    public void readStopsAtTheEndOfTheFile() {
        BufferedByteStream file = file(2);
        FileHeader header = new FileHeader();
        writeTable(file, header, 200);
        file.setLength(file.getLength() - 512);
        EncryptedBlockStream read = new EncryptedBlockStream(file, header);
        assertFalse(read.readBlocks());
        assertEquals(128, read.getCount());

        // A plain table reads whole 4-byte values only.
        assertEquals(2, new ValueTable(new BufferedByteStream(new byte[10])).getCount());
    }
}
