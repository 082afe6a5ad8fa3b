/*
 * Translates between edit command and reference names and their integer codes, using positions in
 * one shared keyword table.
 */
package app.chart;

import app.chart.common.text.lookup.ChunkIdTable;

abstract class EditCommands {

    private static final ChunkIdTable keywords = new ChunkIdTable("area", "areaError", "computedArea", "ref", "refrefError", "add", "delete", "deleteCol", "deleteRow", "insertCol", "insertRow");

    static int referenceKind(String name) {
        // Names at table positions 0, 1, 2 and 4 return their own position; "ref" at position 3
        // and any other lookup result give 3.
        switch(keywords.indexOf(name)) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 4:
                return 4;
            default:
                return 3;
        }
    }

    static String commandName(int cmd) {
        switch(cmd) {
            case 1:
                return "delete";
            case 2:
                return "deleteCol";
            case 3:
                return "deleteRow";
            case 4:
                return "insertCol";
            case 5:
                return "insertRow";
            default:
                return "add";
        }
    }

    static int categoryOf(String type) {
        // The five edit names at positions 6-10 map to 1-5, the inverse of commandName; "add" at
        // position 5 falls to 0, matching commandName's default.
        switch(keywords.indexOf(type)) {
            case 6:
                return 1;
            case 7:
                return 2;
            case 8:
                return 3;
            case 9:
                return 4;
            case 10:
                return 5;
            default:
                return 0;
        }
    }
}
