package app.chart;

/**
 * Converts the alignment codes of a differential format block (conditional format rules, pivot
 * formats) to the values the formats keep: the enumeration the binary readers give and the format
 * writers (PacketWriter2, HeaderBuilder) write back.
 */
final class IndexConverter {
    private IndexConverter() {
    }

    static int toHorizontalAlignment(int code) {
        return StyleMappings.mapPatternCode(code);
    }

    static int toVerticalAlignment(int code) {
        return StyleMappings.mapRotationCode(code);
    }
}
