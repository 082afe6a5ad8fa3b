package app.chart;

/**
 * The VBA project a binary workbook carries: the "_VBA_PROJECT_CUR" storage of its compound
 * file, kept as read so it can be written back.
 */
class VbaProjectInfo {
    static final String STORAGE_NAME = "_VBA_PROJECT_CUR";

    /** The project storage. */
    final SettingsCache storage;

    VbaProjectInfo(PartContent document) {
        this.storage = document.getRoot().getCache(STORAGE_NAME);
    }

    /** True when the compound file holds a VBA project storage. */
    static boolean isPresent(PartContent document) {
        return document != null && document.getRoot() != null
                && document.getRoot().find(STORAGE_NAME) instanceof SettingsCache;
    }
}
