package app.chart;

/**
 * Merges the run properties that a FlagHolder selects (StyledText.buildCharStyle: property bits
 * 0x0C, 0x0D, 0x10-0x14 and 0x17) from one text format into another. A selected property that
 * the source sets is marked set in the target; the font settings are then taken over.
 */
class FormatMerger {
    private FormatMerger() {
    }

    static void merge(Annotation2 source, Annotation2 target, FlagHolder flags) {
        if (source == null || target == null || flags == null)
            return;
        boolean any = false;
        any |= take(source, target, 0x000D, flags.getFlagH());
        any |= take(source, target, 0x000C, flags.getFlagJ());
        any |= take(source, target, 0x0010, flags.getFlagF());
        any |= take(source, target, 0x0012, flags.getFlagG());
        any |= take(source, target, 0x0014, flags.getFlagK());
        any |= take(source, target, 0x0017, flags.getFlagI());
        any |= take(source, target, 0x0013, flags.getFlagL());
        any |= take(source, target, 0x0011, flags.getFlagE());
        if (any)
            target.copyFrom(source, (Object) null);
    }

    private static boolean take(Annotation2 source, Annotation2 target, int bit, boolean selected) {
        if (!selected || !source.hasFlag(bit))
            return false;
        target.setFlag(bit, true);
        return true;
    }
}
