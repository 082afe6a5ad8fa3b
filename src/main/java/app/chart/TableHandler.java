package app.chart;

/**
 * The handler a sheet's table list holds for its tables: the default one, or the recalculating
 * one that the list sets once it has tables to refresh (TableList.refresh).
 */
abstract class TableHandler {
    final TableList tables;

    TableHandler(TableList tables) {
        this.tables = tables;
    }
}
