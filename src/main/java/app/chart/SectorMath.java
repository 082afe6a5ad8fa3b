package app.chart;

/**
 * Sector numbers and file offsets of a compound file: sector 0 starts right after the header,
 * which takes one sector. Small sectors are 512 bytes, large ones 4096.
 */
final class SectorMath {
    private SectorMath() {
    }

    private static int sectorSize(boolean small) {
        return small ? 512 : 4096;
    }

    static long toOffset(long sector, boolean small) {
        return (sector + 1) * sectorSize(small);
    }

    static long toSector(long offset, boolean small) {
        return offset / sectorSize(small) - 1;
    }

    /** Writes zeros up to the next 512-byte boundary. */
    static void padSector(BinaryWriter writer) {
        int rest = (int) (writer.getStream().getPosition() % 512);
        if (rest != 0) {
            writer.writeBytes(new byte[512 - rest]);
        }
    }
}
