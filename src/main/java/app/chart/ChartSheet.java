package app.chart;

import java.util.ArrayList;

/**
 * A chart sheet's chart as a binary workbook holds it: the records of its chart substream (BOF to
 * EOF), each {id low byte, id high byte, body...}, kept so the chart goes back out unchanged.
 */
class ChartSheet {
    final Sheet sheet;
    final ArrayList<byte[]> records = new ArrayList<>();

    ChartSheet(Sheet sheet) {
        this.sheet = sheet;
    }
}
