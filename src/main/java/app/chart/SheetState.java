package app.chart;

/**
 * Marks, in the sheet maps handed to BytecodeRewriter.referencesChanged, a sheet whose
 * references did not change. It is compared by identity.
 */
final class SheetState {
    static final SheetState UNCHANGED = new SheetState();

    private SheetState() {
    }
}
