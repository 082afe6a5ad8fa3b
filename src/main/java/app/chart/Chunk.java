package app.chart;

/**
 * One conditional-format rule as written for a range: the rule (header), an optional formatting
 * record written into the rule's record (extra), and formula tokens that replace the rule's own
 * and make it a formula rule (payload, 2-byte length first).
 */
class Chunk {

    ChunkHeader header;
    RecordBase2 extra;
    byte[] payload;
}
