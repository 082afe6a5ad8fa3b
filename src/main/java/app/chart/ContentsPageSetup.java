package app.chart;

/** The page settings of a contents list: the sheet's defaults it starts from, and its list. */
class ContentsPageSetup {
    final Object defaults;
    final Worksheet3 owner;

    ContentsPageSetup(Object defaults, Worksheet3 owner) {
        this.defaults = defaults;
        this.owner = owner;
    }
}
