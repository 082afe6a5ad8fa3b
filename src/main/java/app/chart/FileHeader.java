package app.chart;

/**
 * The sector-table fields of a compound file header: how many sectors the allocation table
 * takes, and where the extra index sectors start (past the 109 slots of the header) and how many
 * there are.
 */
class FileHeader {
    int sectorCount;
    long extraSectorStart = SectorTables.END_OF_CHAIN;
    int extraSectorCount;
}
