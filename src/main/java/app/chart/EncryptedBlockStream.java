/*
 * Reads and writes a table of unsigned 32-bit entries kept in 512-byte sectors. readBlocks asks
 * SectorTables for the list of sectors that hold the table, then loads every entry of each sector
 * into the inherited value table. writeBlocks writes the built table at the source's current
 * position and appends marker entries for the sectors the table itself occupies. It then stores
 * the new sector count in the shared header and hands the start sector and count to SectorTables.
 */
package app.chart;

import app.chart.common.util.io.ArchiveInput;
import app.chart.common.io.BinaryReader;
import app.chart.BinaryWriter;
import app.chart.common.util.io.BufferedByteStream;

class EncryptedBlockStream extends ValueTable {
	private ArchiveInput source;
	private FileHeader info;

	EncryptedBlockStream(ArchiveInput source, FileHeader info) {
		this.source = source;
		this.info = info;
	}

	boolean readBlocks() {
		ValueTable listValue = SectorTables.readTable(this.source, this.info.sectorCount, this.info.extraSectorStart, this.info.extraSectorCount);
		byte[] buffer = new byte[512];
		BinaryReader reader = new BinaryReader(new BufferedByteStream(buffer), TextCodec.getDefault());
		// The mask compares j as an unsigned 32-bit value against the header's sector count.
		for (long j = 0; (4294967295L & j) < this.info.sectorCount; j++) {
			this.source.seek(SectorMath.toOffset(listValue.getValue(j), true));
			// A short or failed read stops loading, but entries already added stay in the table.
			if (this.source.read(buffer, 0, 512) <= 0) {
				return false;
			}
			reader.getStream().setPosition(0L);
			// A 512-byte sector holds 128 four-byte entries.
			for (int i = 0; i < 128; i++) {
				super.addValue(reader.readUInt32());
			}
		}
		return true;
	}

	void writeBlocks() {
		BufferedByteStream byteStream = super.buildTable();
		BinaryWriter writer = new BinaryWriter(this.source, TextCodec.getDefault());
		long startSector = SectorMath.toSector(this.source.getPosition(), true);
		int count = super.getCount();
		// sectors needed for the entries plus one entry per table sector
		int tableSectors = MathUtils.ceilDiv(MathUtils.ceilDiv(count, 128) + count, 128);
		this.source.write(byteStream.getBuffer(), 0, (int) byteStream.getLength());
		// One marker entry is written for each sector the table occupies.
		for (int i = 0; i < tableSectors; i++) {
			writer.writeUInt32(4294967293L);
		}
		int totalCount = count + tableSectors;
		int sectorCount = MathUtils.ceilDiv(totalCount, 128);
		// beyond 109 table sectors, extra index sectors are needed
		if (sectorCount > 109) {
			int extraCount = sectorCount - 109;
			int extraSectors = MathUtils.ceilDiv(extraCount, 127);
			int i4 = 0;
			while (i4 < extraSectors) {
				writer.writeUInt32(4294967293L);
				i4++;
			}
			for (int i5 = 0; i5 < extraSectors; i5++) {
				writer.writeUInt32(4294967292L);
			}
			// The count is taken again with the two entries added for each extra sector. For
			// example, 14000 entries give 111 table sectors and 14111 in all, which is 111
			// sectors. That leaves 2 beyond 109, so 1 extra sector is needed, and ceilDiv(14113,
			// 128) is still 111.
			sectorCount = MathUtils.ceilDiv(totalCount + 2 * extraSectors, 128);
		}
		this.info.sectorCount = sectorCount;
		SectorMath.padSector(writer);
		SectorTables.writeTable(this.source, startSector, sectorCount, this.info);
	}
}
