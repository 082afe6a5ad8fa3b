package app.chart;

import java.util.ArrayList;

/**
 * What a sheet's contents lists share (Sheet.getApplication): the data blocks they show, the
 * styles they use, and their page setups (Sheet.getPageCache).
 */
class ContentsHost {
    private final ArrayList<ContentsBlock> blocks = new ArrayList<>();
    private final ContentsStyleList styles = new ContentsStyleList();
    private final ArrayList<ContentsPageSetup> pageSetups = new ArrayList<>();

    ContentsHost getSheetSet() {
        return this;
    }

    ContentsStyleList getNameTable() {
        return styles;
    }

    ContentsStyleList getStyles() {
        return styles;
    }

    void removeSheetData(ContentsBlock data) {
        blocks.remove(data);
    }

    void removePageSetup(ContentsPageSetup setup) {
        pageSetups.remove(setup);
    }
}
