package app.chart;

/**
 * Codes of the built-in table styles: TableStyleLight1..21 are 1..21, TableStyleMedium1..28 are
 * 22..49, TableStyleDark1..11 are 50..60; 61 stands for a style that is none of them (a custom
 * style kept by name). Also the file codes the sheet reader turns into model codes.
 */
final class TypeCodes {

    static final int CUSTOM = 61;

    private TypeCodes() {
    }

    /** The built-in style's name, or null for a code that is none. */
    static String nameOf(int code) {
        if (code >= 1 && code <= 21) {
            return "TableStyleLight" + code;
        }
        if (code >= 22 && code <= 49) {
            return "TableStyleMedium" + (code - 21);
        }
        if (code >= 50 && code <= 60) {
            return "TableStyleDark" + (code - 49);
        }
        return null;
    }

    /** The code of a built-in style name (any case), or CUSTOM. */
    static int idOf(String name) {
        if (name != null) {
            for (int code = 1; code <= 60; code++) {
                if (nameOf(code).equalsIgnoreCase(name)) {
                    return code;
                }
            }
        }
        return CUSTOM;
    }

    /**
     * A custom filter condition's comparison as the filter record codes it (1 less, 2 equal,
     * 3 less or equal, 4 greater, 5 not equal, 6 greater or equal) as Rule's operator; any other
     * code is "any value" (6).
     */
    static int filterOperator(int code) {
        switch (code) {
            case 1: return 4;
            case 2: return 1;
            case 3: return 5;
            case 4: return 2;
            case 5: return 8;
            case 6: return 3;
            default: return 6;
        }
    }

    /**
     * A date group's precision as the filter record codes it (0 year, 1 month, 2 day, 3 hour,
     * 4 minute, 5 second) as DateFilter's kind; other codes are the year, as the legacy reader
     * reads them (StyleMappings.mapTextRotation writes them).
     */
    static int dateGrouping(int code) {
        switch (code) {
            case 1: return 3;
            case 2: return 0;
            case 3: return 1;
            case 4: return 2;
            case 5: return 4;
            default: return 5;
        }
    }

    /**
     * A threshold's type as the file codes it (1 number, 2 lowest, 3 highest, 4 percent,
     * 5 percentile, 7 formula) as ValueItem's type, as the legacy reader reads it; another code
     * is a number.
     */
    static int valueObjectType(int code) {
        switch (code) {
            case 2: return 2;
            case 3: return 1;
            case 4: return 4;
            case 5: return 5;
            case 7: return 0;
            default: return 3;
        }
    }

    /**
     * A cell value rule's comparison as the file codes it (1 between, 2 not between, 3 equal,
     * 4 not equal, 5 greater, 6 less, 7 greater or equal, 8 less or equal) as Request's operator;
     * another code is none (6), as the legacy reader reads it.
     */
    static int ruleOperator(int code) {
        switch (code) {
            case 1: return 0;
            case 2: return 7;
            case 3: return 1;
            case 4: return 8;
            case 5: return 2;
            case 6: return 4;
            case 7: return 3;
            case 8: return 5;
            default: return 6;
        }
    }

    /**
     * Sets a conditional format rule's kind from the rule record's type (1 cell value, 3 colour
     * scale, 4 data bar, 6 icon set; their settings follow in their own records) or, for other
     * types, its template, as the legacy reader reads the template: top ten (5, rank parameter),
     * unique (7) and duplicate (27) values, text tests (8: parameter 0 contains, 1 not, 2 begins,
     * 3 ends), blanks and errors (9-12), time periods (15-24, the period as the operator) and the
     * average tests (25, 26, 29, 30); any other template is a formula rule. The record bytes are
     * not read (the top ten's direction and percent flags stay as the rule makes them).
     */
    static void applyRuleType(byte[] data, int type, int template, int parameter, Request rule) {
        switch (type) {
            case 1: rule.kind = 0; return;
            case 3: rule.kind = 2; return;
            case 4: rule.kind = 3; return;
            case 6: rule.kind = 4; return;
            default: break;
        }
        switch (template) {
            case 5:
                rule.kind = 5;
                rule.getTopRule().setValue(parameter);
                break;
            case 7: rule.kind = 6; break;
            case 8: rule.kind = 8 + Math.max(0, Math.min(3, parameter)); break;
            case 9: rule.kind = 12; break;
            case 10: rule.kind = 13; break;
            case 11: rule.kind = 14; break;
            case 12: rule.kind = 15; break;
            case 15: case 16: case 17: case 18: case 19: case 20: case 21: case 22: case 23: case 24:
                rule.kind = 16;
                rule.setOperator(new int[] {0, 2, 1, 3, 5, 6, 7, 9, 8, 4}[template - 15]);
                break;
            case 25: case 26: case 29: case 30:
                rule.kind = 17;
                rule.getTopRule().setAbove(template == 25 || template == 29);
                rule.getTopRule().setEqual(template >= 29);
                break;
            case 27: rule.kind = 7; break;
            default: rule.kind = 1; break;
        }
    }
}
