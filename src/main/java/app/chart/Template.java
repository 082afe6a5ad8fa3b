package app.chart;

/**
 * An owner of a drawing shape list that is neither a sheet nor a chart: a page template (the
 * pictures of a sheet's page header and footer). ShapeList.isInTemplate() tells such a list; the
 * slice shows nothing more of it.
 */
class Template {
    /** The sheet whose pages the template dresses. */
    final Sheet sheet;

    Template(Sheet sheet) {
        this.sheet = sheet;
    }
}
