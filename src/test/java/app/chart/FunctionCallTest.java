package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Job: a formula with function calls on a sheet evaluates through FunctionCall nodes. */
public class FunctionCallTest {

    private final Workbook3 document = new Workbook3();
    private final Sheet sheet = FormulaCellsTest.sheet(document);

    public FunctionCallTest() {
        sheet.getWorksheet().getOrCreateCell(0, 0).setValue((Object) 1.234);
        sheet.getWorksheet().getOrCreateCell(1, 0).setValue("ab");
    }

    private Object calculate(String formula) {
        return FormulaCellsTest.calculate(sheet, formula);
    }

    @Test
    public void callsEvaluateTheirArgumentsFromCells() {
        assertEquals(2.5, ((NumberValue) calculate("=ROUND(A1*2,1)")).getValue(), 0);
        assertEquals("AB", ((TextValue) calculate("=UPPER(A2)")).getValue());
        assertEquals("x1.234TRUE", ((TextValue) calculate("=CONCATENATE(\"x\",A1,TRUE,A9)")).getValue());
        assertEquals(3.0, ((NumberValue) calculate("=LEN(A2)+1")).getValue(), 0);
        assertEquals(32.0, ((NumberValue) calculate("=ROWS(A1:B3)*10+COLUMNS(A1:B3)")).getValue(), 0);
        assertEquals(1.0, ((NumberValue) calculate("=N(TRUE)+N(\"x\")")).getValue(), 0);
        assertEquals("ab", ((TextValue) calculate("=T(A2)&T(A1)")).getValue());
        assertEquals(2.0, ((NumberValue) calculate("=ERROR.TYPE(1/0)")).getValue(), 0);
        assertEquals(4.0, ((NumberValue) calculate("=WEEKDAY(45000)")).getValue(), 0);
        assertEquals(0.929581, ((NumberValue) calculate("=WEIBULL(105,20,100,TRUE)")).getValue(), 1e-6);
        assertEquals(13.5, ((NumberValue) calculate("=VALUE(\" 12.5\")+VALUE(A9)+VALUE(1)")).getValue(), 0);
        assertSame(ErrorValue.VALUE, calculate("=VALUE(A2)"));
        assertEquals("aXef", ((TextValue) calculate("=REPLACE(\"abcdef\",2,3,\"X\")")).getValue());
    }

    /**
     * SUMSQ (function 321) sums the squares as the other aggregate calls take their numbers: text in
     * a range is skipped, a truth value given directly counts, text given directly is an error.
     */
    @Test
    public void sumOfSquaresTakesItsNumbersAsTheOtherAggregates() {
        assertEquals(25.0, ((NumberValue) calculate("=SUMSQ(3,4)")).getValue(), 0);
        assertEquals(1.234 * 1.234 + 1, ((NumberValue) calculate("=SUMSQ(A1:A2,TRUE)")).getValue(), 1e-12);
        assertSame(ErrorValue.VALUE, calculate("=SUMSQ(\"x\")"));
    }

    /**
     * The treasury-bill functions (0x1B6 price, 0x1B7 yield, 0x1B8 bond-equivalent yield) and the
     * cumulative interest and principal (0x1BF, 0x1C0) are evaluated by number as the other
     * analysis functions are (the published examples).
     */
    @Test
    public void treasuryBillAndCumulativePaymentFunctionsEvaluateByNumber() {
        CellCalc calc = new CellCalc(document, 0, null);
        NodeView settled = new NumberValue(calc.toNumber(new CalendarDate(2008, 3, 31)));
        NodeView matures = new NumberValue(calc.toNumber(new CalendarDate(2008, 6, 1)));
        assertEquals(98.45, value(FunctionCall.evaluate(0x1B6, new NodeView[] {settled, matures, new NumberValue(0.09)}, calc)), 1e-9);
        assertEquals(0.0914, value(FunctionCall.evaluate(0x1B7, new NodeView[] {settled, matures, new NumberValue(98.45)}, calc)), 1e-4);
        assertEquals(0.0942, value(FunctionCall.evaluate(0x1B8, new NodeView[] {settled, matures, new NumberValue(0.0914)}, calc)), 1e-4);
        NodeView[] loan = {new NumberValue(0.09 / 12), new NumberValue(360), new NumberValue(125000), new NumberValue(13),
            new NumberValue(24), new NumberValue(0)};
        assertEquals(-11135.23213, value(FunctionCall.evaluate(0x1BF, loan, calc)), 1e-5);
        assertEquals(-934.1071234, value(FunctionCall.evaluate(0x1C0, loan, calc)), 1e-6);
    }

    /**
     * PV, FV, NPER, PMT and RATE (56-60) take fv and type as 0 and RATE's guess as 0.1 when they are
     * left out (the published examples).
     */
    @Test
    public void annuityFunctionsEvaluateWithTheirDefaults() {
        assertEquals(-188.71, ((NumberValue) calculate("=PMT(0.05/12,60,10000)")).getValue(), 0.005);
        assertEquals(-59777.15, ((NumberValue) calculate("=PV(0.08/12,240,500)")).getValue(), 0.005);
        assertEquals(2581.40, ((NumberValue) calculate("=FV(0.06/12,10,-200,-500,1)")).getValue(), 0.005);
        assertEquals(59.6739, ((NumberValue) calculate("=NPER(0.12/12,-100,-1000,10000,1)")).getValue(), 1e-4);
        assertEquals(0.0077014724, ((NumberValue) calculate("=RATE(48,-200,8000)")).getValue(), 1e-9);
    }

    /** VARA and VARPA (367, 365) count text read from a range as 0, as the other A-functions do. */
    @Test
    public void varianceOfAllValuesCountsTextAsZero() {
        assertEquals(1.234 * 1.234 / 2, ((NumberValue) calculate("=VARA(A1:A2)")).getValue(), 1e-12);
        assertEquals(0.617 * 0.617, ((NumberValue) calculate("=VARPA(A1:A2)")).getValue(), 1e-12);
    }

    /** IPMT and PPMT split a period's payment; DDB, DB and VDB depreciate (the published examples). */
    @Test
    public void periodInterestAndDepreciationFunctionsEvaluate() {
        assertEquals(-66.67, ((NumberValue) calculate("=IPMT(0.1/12,1,36,8000)")).getValue(), 0.005);
        assertEquals(-75.62, ((NumberValue) calculate("=PPMT(0.1/12,1,24,2000)")).getValue(), 0.005);
        assertEquals(1.32, ((NumberValue) calculate("=DDB(2400,300,3650,1)")).getValue(), 0.005);
        assertEquals(306.0, ((NumberValue) calculate("=DDB(2400,300,10,2,1.5)")).getValue(), 0.005);
        assertEquals(186083.33, ((NumberValue) calculate("=DB(1000000,100000,6,1,7)")).getValue(), 0.005);
        assertEquals(319000.0, ((NumberValue) calculate("=DB(1000000,100000,6,1)")).getValue(), 0.005);
        assertEquals(15845.10, ((NumberValue) calculate("=DB(1000000,100000,6,7,7)")).getValue(), 0.005);
        assertEquals(40.0, ((NumberValue) calculate("=VDB(2400,300,120,0,1)")).getValue(), 0.005);
        assertEquals(315.0, ((NumberValue) calculate("=VDB(2400,300,10,0,0.875,1.5)")).getValue(), 0.005);
        assertEquals(396.31, ((NumberValue) calculate("=VDB(2400,300,120,6,18)")).getValue(), 0.005);
    }

    /** TREND and GROWTH (50, 52) fit a line or an exponential to the known values (MatrixOps). */
    @Test
    public void trendAndGrowthPredictFromTheKnownValues() {
        double[][] columns = {{2, 4, 6}, {1, 2, 3}, {2, 4, 8}};
        for (int c = 0; c < 3; c++) {
            for (int r = 0; r < 3; r++) {
                sheet.getWorksheet().getOrCreateCell(r, c + 2).setValue((Object) columns[c][r]);
            }
        }
        sheet.getWorksheet().getOrCreateCell(0, 5).setValue((Object) 4.0);
        assertEquals(8.0, value(((ArrayValue) calculate("=TREND(C1:C3,D1:D3,F1)")).getSheets(0)[0]), 1e-9);
        assertEquals(16.0, value(((ArrayValue) calculate("=GROWTH(E1:E3,D1:D3,F1)")).getSheets(0)[0]), 1e-9);
        // no x values: x counts 1, 2, 3 and the fit gives the y values back
        assertEquals(6.0, value(((ArrayValue) calculate("=TREND(C1:C3)")).getSheets(2)[0]), 1e-9);
    }

    private static double value(NodeView result) {
        return ((NumberValue) result).getValue();
    }

    /** Values down column, from the first row. */
    private void column(int column, Object... values) {
        for (int row = 0; row < values.length; row++) {
            sheet.getWorksheet().getOrCreateCell(row, column).setValue(values[row]);
        }
    }

    private double number(String formula) {
        return value((NodeView) calculate(formula));
    }

    private String text(String formula) {
        return ((TextValue) calculate(formula)).getValue();
    }

    /**
     * TEXTJOIN and CONCAT (stored as calls of their names, function 255) join their cells' text,
     * TEXTJOIN's flag a truth value; PHONETIC (360) gives the text of the cell it refers to.
     */
    @Test
    public void textFunctionsJoinTheirCellsText() {
        column(7, "x", "", "z");
        assertEquals("x-z", text("=TEXTJOIN(\"-\",TRUE,H1:H3)"));
        assertEquals("x--z", text("=TEXTJOIN(\"-\",0,H1:H3)"));
        assertSame(ErrorValue.VALUE, calculate("=TEXTJOIN(\"-\",\"yes\",H1:H3)"));
        assertEquals("xz1.234", text("=CONCAT(H1:H3,A1)"));
        assertEquals("ab6", text("=CONCAT(\"a\"&\"b\",2*3)"));
        assertSame(ErrorValue.DIV0, calculate("=CONCAT(H1,1/0)"));
        assertEquals("ab", text("=PHONETIC(A2)"));
        assertSame(ErrorValue.NA, calculate("=PHONETIC(\"ab\")"));
    }

    /** IFS and SWITCH (by name) give the value of the first match; none matched is #N/A. */
    @Test
    public void ifsAndSwitchGiveTheValueOfTheFirstMatch() {
        assertEquals("small", text("=IFS(A1>2,\"big\",A1>1,\"small\")"));
        assertEquals(2.468, number("=IFS(FALSE,1,1,A1*2)"), 1e-12);
        assertSame(ErrorValue.NA, calculate("=IFS(A1>2,\"big\")"));
        assertSame(ErrorValue.VALUE, calculate("=IFS(A2,1)"));
        assertEquals("two", text("=SWITCH(2,1,\"one\",2,\"two\")"));
        assertEquals("none", text("=SWITCH(A2,\"x\",1,\"none\")"));
        assertSame(ErrorValue.NA, calculate("=SWITCH(3,1,\"one\")"));
    }

    /**
     * YEARFRAC, NETWORKDAYS, WORKDAY, their .INTL forms and DAYS (by name) count from Monday
     * 1 Jan 2024 (45292): to 1 Jul (45474), to Friday 12 Jan (45303), a holiday on 3 Jan.
     */
    @Test
    public void dateFunctionsCountDaysByName() {
        column(7, 45294.0);
        assertEquals(0.5, number("=YEARFRAC(45292,45474)"), 1e-12);
        assertEquals(182 / 366.0, number("=YEARFRAC(45474,45292,1)"), 1e-12);
        assertSame(ErrorValue.NUM, calculate("=YEARFRAC(45292,45474,5)"));
        assertEquals(9.0, number("=NETWORKDAYS(45292,45303,H1)"), 0);
        assertEquals(45299.0, number("=WORKDAY(45292,5)"), 0);
        // weekend 11: Sundays only
        assertEquals(11.0, number("=NETWORKDAYS.INTL(45292,45303,11)"), 0);
        assertEquals(45299.0, number("=WORKDAY.INTL(45292,5,11,H1)"), 0);
        assertEquals(45297.0, number("=WORKDAY.INTL(45292,5,11)"), 0);
        assertSame(ErrorValue.VALUE, calculate("=WORKDAY.INTL(45292,1,\"1111111\")"));
        assertEquals(11.0, number("=DAYS(45303,45292)"), 0);
    }

    /**
     * XNPV, XIRR, FVSCHEDULE, ACCRINT, YIELD and AMORLINC (by name) give the published examples;
     * a frequency of 3, AMORLINC's basis 2 and XNPV's rate 0 are #NUM!. TBILLPRICE, CUMIPMT (their
     * bodies' numbers), PRICE and AMORDEGRC by name, worked out by hand; a negative discount, a
     * start after the end, a negative yield and a life of 2.5 years are #NUM!. DISC, PRICEMAT,
     * MDURATION, COUPDAYSNC, ODDLPRICE, COUPPCD and COUPDAYS by name, worked out by hand;
     * ODDFPRICE's settlement before issue is #NUM!.
     */
    @Test
    public void financeFunctionsGiveThePublishedExamples() {
        column(7, -10000.0, 2750.0, 4250.0, 3250.0, 2750.0);
        column(8, 39448.0, 39508.0, 39751.0, 39859.0, 39904.0);
        column(9, 0.09, 0.11, 0.1);
        assertEquals(2086.647602, number("=XNPV(0.09,H1:H5,I1:I5)"), 1e-6);
        assertSame(ErrorValue.NUM, calculate("=XNPV(0,H1:H5,I1:I5)"));
        assertEquals(0.373362535, number("=XIRR(H1:H5,I1:I5)"), 1e-8);
        assertEquals(1.33089, number("=FVSCHEDULE(1,J1:J3)"), 1e-12);
        assertEquals(16.666667, number("=ACCRINT(39508,39691,39569,0.1,1000,2,0)"), 1e-6);
        assertSame(ErrorValue.NUM, calculate("=ACCRINT(39508,39691,39569,0.1,1000,3)"));
        assertEquals(0.065, number("=YIELD(39493,42689,0.0575,95.04287,100,2,0)"), 1e-7);
        assertEquals(360.0, number("=AMORLINC(2400,39679,39813,300,1,0.15,1)"), 1e-9);
        assertSame(ErrorValue.NUM, calculate("=AMORLINC(2400,39679,39813,300,1,0.15,2)"));
        // 45 days at 8%: 100 * (1 - 0.08 * 45 / 360)
        assertEquals(99.0, number("=TBILLPRICE(45292,45337,0.08)"), 1e-12);
        assertSame(ErrorValue.NUM, calculate("=TBILLPRICE(45292,45337,-0.08)"));
        // payments of 810: interest 450 on 900, then 270 on 540
        assertEquals(-720.0, number("=CUMIPMT(0.5,2,900,1,2,0)"), 1e-9);
        assertSame(ErrorValue.NUM, calculate("=CUMIPMT(0.5,2,900,2,1,0)"));
        // two half-year coupons of 4 at 5% a half year: 4 / 1.05 + 104 / 1.05^2
        assertEquals(4 / 1.05 + 104 / 1.1025, number("=PRICE(45292,45658,0.08,0.1,100,2)"), 1e-9);
        assertSame(ErrorValue.NUM, calculate("=PRICE(45292,45658,0.08,-0.1,100,2)"));
        // life 5 years: rate 0.2 * 2 over half a 30/360 year of 2000
        assertEquals(400.0, number("=AMORDEGRC(2000,45292,45474,0,0,0.2,0)"), 1e-9);
        assertSame(ErrorValue.NUM, calculate("=AMORDEGRC(2000,45292,45474,0,0,0.4,0)"));
        // 45 days (360 a year) at a price of 99: 0.01 * 360 / 45
        assertEquals(0.08, number("=DISC(45292,45337,99,100,2)"), 1e-12);
        // a quarter of a 30/360 year since issue at 8%, a quarter to maturity at 10%
        assertEquals(104 / 1.025 - 2, number("=PRICEMAT(45383,45474,45292,0.08,0.1,0)"), 1e-9);
        // one coupon left, a year away: duration 1, divided by 1.1
        assertEquals(1 / 1.1, number("=MDURATION(45292,45658,0.08,0.1,1)"), 1e-12);
        // January 9 to the coupon of July 1, 30/360 (European): 6 * 30 - 8
        assertEquals(172.0, number("=COUPDAYSNC(45300,45658,2,4)"), 0);
        // last period 120 of 180 days, 60 of them left: (100 + 4 * 2/3) / (1 + 0.05 / 3) - 4 / 3
        assertEquals((100 + 8 / 3.0) / (1 + 0.05 / 3) - 4 / 3.0, number("=ODDLPRICE(45352,45413,45292,0.08,0.1,100,2,0)"), 1e-9);
        assertSame(ErrorValue.NUM, calculate("=ODDFPRICE(45280,45658,45292,45474,0.08,0.1,100,2,0)"));
        // January 9 lies in the coupon period of January 1 (a date) to July 1, 182 actual days
        assertEquals(45292.0, number("=COUPPCD(45300,45658,2,1)"), 0);
        assertEquals(182.0, number("=COUPDAYS(45300,45658,2,1)"), 0);
    }

    /**
     * AGGREGATE (by name) applies its function to its ranges, options 2, 3, 6 and 7 leaving out
     * errors; IMPOWER raises a complex number to a power, IMDIV divides (its body's number);
     * BITAND (its body's number), BITRSHIFT and SERIESSUM by name: a fraction, a shift beyond 53 and
     * a text coefficient are mistakes. POISSON.DIST, HEX2DEC and MROUND through their bodies'
     * numbers (distribution, text, math): MROUND of mixed signs is #NUM!.
     */
    @Test
    public void aggregateAndComplexPowerByName() {
        column(7, 0.09, 0.11, 0.1);
        formulaCell(3, 7, "=1/0");
        assertEquals(0.3, number("=AGGREGATE(9,6,H1:H4)"), 1e-12);
        assertEquals(0.1, number("=AGGREGATE(14,6,H1:H4,2)"), 0);
        assertSame(ErrorValue.DIV0, calculate("=AGGREGATE(9,0,H1:H4)"));
        assertSame(ErrorValue.VALUE, calculate("=AGGREGATE(20,6,H1:H4)"));
        // options 5 and 7 leave out hidden rows as well
        sheet.getWorksheet().getCells().getRow(1, true, false, false).setHiddenRow(true);
        assertEquals(0.19, number("=AGGREGATE(9,7,H1:H4)"), 1e-12);
        assertEquals("-46+9.00000000000001i", text("=IMPOWER(\"2+3i\",3)"));
        assertSame(ErrorValue.NUM, calculate("=IMPOWER(\"0\",-1)"));
        assertEquals("1-2i", text("=IMDIV(\"5\",\"1+2i\")"));
        assertEquals(5.0, number("=BITAND(13,7)"), 0);
        assertSame(ErrorValue.NUM, calculate("=BITAND(1.5,1)"));
        assertEquals(5.0, number("=BITRSHIFT(20,2)"), 0);
        assertSame(ErrorValue.NUM, calculate("=BITRSHIFT(1,60)"));
        // 0.09 * 10 + 0.11 * 100 + 0.1 * 1000
        assertEquals(111.9, number("=SERIESSUM(10,1,1,H1:H3)"), 1e-9);
        assertSame(ErrorValue.VALUE, calculate("=SERIESSUM(10,1,1,A1:A2)"));
        // e^-1 * 1^2 / 2!; 15 * 16 + 15
        assertEquals(Math.exp(-1) / 2, number("=POISSON.DIST(2,1,FALSE)"), 1e-12);
        assertEquals(255.0, number("=HEX2DEC(\"FF\")"), 0);
        assertSame(ErrorValue.NUM, calculate("=MROUND(5,-2)"));
    }

    /**
     * The same calls in a book written by Apache POI (each a call of its name through the book's
     * add-in entry) calculate as when typed.
     */
    @Test
    public void callsByNameReadFromABookCalculateAsTyped() throws Exception {
        String[] formulas = {"TEXTJOIN(\"-\",TRUE,A1:A3)", "CONCAT(A1:A3,B1)", "IFS(B1>5,1,B2>5,2)",
            "SWITCH(B2,5,\"five\",9,\"nine\")", "YEARFRAC(B1,B3,1)", "NETWORKDAYS(B1,B3)",
            "WORKDAY.INTL(B1,20,11)", "DAYS(B3,B1)", "XNPV(0.1,B1:B3,C1:C3)", "XIRR(D1:D3,C1:C3)",
            "FVSCHEDULE(B1,B1:B2)", "ACCRINT(C1,C2,C3,0.05,100,4)", "YIELD(C1,C3,0.05,98,100,1)",
            "AMORLINC(1000,C1,C2,100,2,0.2)", "IMPOWER(\"1+i\",2)"};
        org.apache.poi.hssf.usermodel.HSSFWorkbook written = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
        org.apache.poi.hssf.usermodel.HSSFSheet cells = written.createSheet("S1");
        Object[][] values = {{"a", 5.0, 40000.0, -100.0}, {"b", 9.0, 40100.0, 60.0}, {"", 45300.0, 40400.0, 70.0}};
        for (int r = 0; r < 3; r++) {
            org.apache.poi.hssf.usermodel.HSSFRow row = cells.createRow(r);
            row.createCell(0).setCellValue((String) values[r][0]);
            for (int c = 1; c < 4; c++) {
                row.createCell(c).setCellValue((Double) values[r][c]);
            }
            for (int c = 0; c < 4; c++) {
                sheet.getWorksheet().getOrCreateCell(r, c).setValue(values[r][c]);
            }
        }
        org.apache.poi.hssf.usermodel.HSSFRow row = cells.createRow(9);
        for (int i = 0; i < formulas.length; i++) {
            row.createCell(i).setCellFormula(formulas[i]);
        }
        Workbook3 read = SessionTest.readPoiBook(written);
        Sheet readSheet = read.getBook().get(0);
        for (int i = 0; i < formulas.length; i++) {
            PortKey cell = (PortKey) readSheet.getWorksheet().getCell(9, i).getValue();
            new CellCalc(readSheet, 0, null).evaluate(cell);
            NodeView typed = (NodeView) calculate("=" + formulas[i]);
            assertEquals(formulas[i], typed.getDepth() == 2 ? typed.getData() : value(typed), ((NodeView) cell.result).getDepth() == 2
                    ? ((NodeView) cell.result).getData() : value((NodeView) cell.result));
        }
    }

    /** IF and CHOOSE hand on the chosen argument; the condition's error ends the call. */
    @Test
    public void branchingCallsPickAnArgument() {
        assertEquals("big", ((TextValue) calculate("=IF(A1>1,\"big\",\"small\")")).getValue());
        assertSame(BoolExpression.FALSE, calculate("=IF(A1>2,1)"));
        assertEquals(2.468, ((NumberValue) calculate("=CHOOSE(2,5,A1)*2")).getValue(), 1e-12);
        assertSame(ErrorValue.VALUE, calculate("=IF(A2,1,2)"));
    }

    /** A formula whose value is a reference (a cell, a call handing on a cell) keeps the cell's value. */
    @Test
    public void referencesGiveTheCellsValue() {
        assertEquals("ab", ((TextValue) calculate("=A2")).getValue());
        assertEquals(1.234, ((NumberValue) calculate("=CHOOSE(2,A2,A1)")).getValue(), 0);
        assertSame(ErrorValue.VALUE, calculate("=A1:A2"));
    }

    /** A referenced formula cell gives its result, calculated first; two formulas naming each other are circular. */
    @Test
    public void referencedFormulasAreCalculatedFirst() {
        formulaCell(0, 1, "=A1*2");
        assertEquals(3.468, ((NumberValue) calculate("=B1+1")).getValue(), 1e-12);
        formulaCell(1, 1, "=A1*3");
        assertEquals(4.702, ((NumberValue) calculate("=SUM(B2:B3)+1")).getValue(), 1e-12);
        PortKey c1 = formulaCell(0, 2, "=D1");
        formulaCell(0, 3, "=C1");
        try {
            new CellCalc(sheet, 0, null).evaluate(c1);
            fail();
        } catch (FormulaException e) {
            assertEquals(5, e.getCode());
        }
    }

    private PortKey formulaCell(int row, int column, String formula) {
        return FormulaCellsTest.formulaCell(sheet, row, column, formula);
    }

    /**
     * A sheet reference (S2!A1, S2!B1:B2) reads the cells of its sheet; a formula cell there met in
     * an area is calculated on its own sheet's cells. A range of sheets (S1:S2!A1:B1) is walked
     * sheet by sheet. One into another book or past the last sheet keeps the stored result.
     */
    @Test
    public void sheetReferencesReadTheirSheetAndItsFormulas() {
        Sheet other = new Sheet(document.getBook(), "S2");
        document.getBook().sheets.add(other);
        other.getWorksheet().getOrCreateCell(0, 0).setValue((Object) 5.0);
        PortKey doubled = new PortKey(0, 1, new FormulaParser(document.getBook())
                .compile(new ParseContext(document.getBook(), 1, false), "=A1*2", 0, 1));
        other.getWorksheet().getOrCreateCell(0, 1).setValue(doubled);
        RefTable externs = document.getBook().getExternSheets();
        int self = document.getBook().getSelfBookIndex();
        assertEquals(11.0, ((NumberValue) calculateOnSheet("=SUM(B1:B2)+1", externs.addSheetRef(self, 1))).getValue(), 0);
        assertEquals(6.0, ((NumberValue) calculateOnSheet("=A1+1", externs.addSheetRef(self, 1))).getValue(), 0);
        assertEquals(7.0, calculateOnSheet("=A1+1", externs.addSheetRef(self + 1, 0)));
        // S1:S2!A1:B1 walked sheet by sheet (S2!B1 calculated on S2); one cell over sheets has no value
        assertEquals(17.234, ((NumberValue) calculateOnSheet("=SUM(A1:B1)+1", externs.find(self, 0, 1, true))).getValue(), 1e-12);
        assertSame(ErrorValue.VALUE, calculateOnSheet("=A1+1", externs.find(self, 0, 1, true)));
        assertEquals(7.0, calculateOnSheet("=SUM(A1:B1)+1", externs.find(self, 0, 2, true)));
    }

    /**
     * The formula, its stored result 7, with its first reference (0x44 cell, 0x45 area) made one to
     * the extern sheet entry, calculated.
     */
    private Object calculateOnSheet(String formula, int extern) {
        return calculateOnSheet(formula, extern, 0x16);
    }

    /** As above, the first reference's token moved by shift (0x16 to 0x3A/0x3B, 0x18 to 0x3C/0x3D). */
    private Object calculateOnSheet(String formula, int extern, int shift) {
        byte[] local = FormulaCellsTest.compile(document.getBook(), formula, 5, 0);
        int at = 4;
        while (local[at] != 0x44 && local[at] != 0x45) {
            at++;
        }
        byte[] tokens = new byte[local.length + 2];
        System.arraycopy(local, 0, tokens, 0, at);
        tokens[at] = (byte) (local[at] + shift);
        tokens[at + 1] = (byte) extern;
        System.arraycopy(local, at + 1, tokens, at + 3, local.length - at - 1);
        tokens[0] += 2;
        PortKey cell = new PortKey(5, 0, tokens);
        cell.result = 7.0;
        new CellCalc(sheet, 0, null).evaluate(cell);
        return cell.result;
    }

    /**
     * A deleted reference (0x2A cell, 0x2B area; 3-D 0x3C, 0x3D: the reference token's layout) is
     * #REF!, which the formula hands on.
     */
    @Test
    public void deletedReferencesAreRefErrors() {
        byte[] tokens = FormulaCellsTest.compile(document.getBook(), "=A1+1", 5, 0);
        tokens[4] = 0x4A;
        PortKey cell = new PortKey(5, 0, tokens);
        new CellCalc(sheet, 0, null).evaluate(cell);
        assertSame(ErrorValue.REF, cell.result);
        int self = document.getBook().getExternSheets().addSheetRef(document.getBook().getSelfBookIndex(), 0);
        assertSame(ErrorValue.REF, calculateOnSheet("=SUM(A1:A2)+1", self, 0x18));
    }

    /**
     * The head of a reference subexpression (0x29 and 0x2E with its length, 0x46 with 4 spare bytes
     * and its length) is stepped over: the subexpression after it gives the value, A1+1.
     */
    @Test
    public void subexpressionHeadsAreSteppedOver() {
        for (byte[] head : new byte[][] {{0x29, 7, 0}, {0x2E, 7, 0}, {0x46, 0, 0, 0, 0, 7, 0}}) {
            byte[] local = FormulaCellsTest.compile(document.getBook(), "=A1+1", 5, 0);
            byte[] tokens = new byte[local.length + head.length];
            System.arraycopy(local, 0, tokens, 0, 4);
            System.arraycopy(head, 0, tokens, 4, head.length);
            System.arraycopy(local, 4, tokens, 4 + head.length, local.length - 4);
            tokens[0] += head.length;
            PortKey cell = new PortKey(5, 0, tokens);
            new CellCalc(sheet, 0, null).evaluate(cell);
            assertEquals(2.234, value((NodeView) cell.result), 1e-12);
        }
    }

    /**
     * An array constant (0x40: its rows, columns and values in the data after the tokens) is a
     * function's array argument: SUM({1,2,"x"}) 3, COLUMNS 3.
     */
    @Test
    public void arrayConstantsAreArguments() {
        java.nio.ByteBuffer values = java.nio.ByteBuffer.allocate(8 + 18 + 5).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        values.putInt(1).putInt(3).put((byte) 0).putDouble(1).put((byte) 0).putDouble(2)
                .put((byte) 1).putShort((short) 1).putChar('x');
        assertEquals(3.0, value((NodeView) calculateWithArray(values.array(), 0x22, 1, 4, 0)), 0);
        assertEquals(3.0, value((NodeView) calculateWithArray(values.array(), 0x41, 77, 0)), 0);
    }

    /** An array token and the call tokens after it, with the array's data, calculated in A6. */
    private Object calculateWithArray(byte[] data, int... call) {
        java.nio.ByteBuffer stored = java.nio.ByteBuffer.allocate(4 + 15 + call.length + 4 + data.length)
                .order(java.nio.ByteOrder.LITTLE_ENDIAN);
        stored.putInt(15 + call.length).put((byte) 0x40).put(new byte[14]);
        for (int b : call) {
            stored.put((byte) b);
        }
        stored.putInt(data.length).put(data);
        PortKey cell = new PortKey(5, 0, stored.array());
        new CellCalc(sheet, 0, null).evaluate(cell);
        return cell.result;
    }

    /** Aggregates take each argument's value: numbers, a cell's number, nested calls. */
    @Test
    public void aggregatesTakeTheirArguments() {
        assertEquals(4.234, ((NumberValue) calculate("=SUM(A1,2,ROUND(0.6,0))")).getValue(), 1e-12);
        assertEquals(1.0, ((NumberValue) calculate("=COUNT(1,A2)")).getValue(), 0);
        assertEquals(2.0, ((NumberValue) calculate("=COUNT(1,\"ab\",\"2\",UPPER(A2))")).getValue(), 0);
        assertSame(ErrorValue.VALUE, calculate("=SUM(1,\"ab\")"));
        assertEquals(3.0, ((NumberValue) calculate("=MAX(1,3,2)")).getValue(), 0);
    }

    /** An area argument is walked cell by cell: numbers counted, text and blanks left out. */
    @Test
    public void aggregatesWalkAreas() {
        sheet.getWorksheet().getOrCreateCell(2, 0).setValue((Object) 4.0);
        sheet.getWorksheet().getOrCreateCell(2, 1).setValue((Object) 10.0);
        assertEquals(15.234, ((NumberValue) calculate("=SUM(A1:B4)")).getValue(), 1e-12);
        assertEquals(3.0, ((NumberValue) calculate("=COUNT(A1:B4)")).getValue(), 0);
        assertEquals(4.0, ((NumberValue) calculate("=COUNTA(A1:A3)+1")).getValue(), 0);
        assertEquals(10.0, ((NumberValue) calculate("=MAX(A2:B3)")).getValue(), 0);
    }

    /** SUBTOTAL walks its rows: 101-111 leave out hidden rows, and other subtotals are never counted. */
    @Test
    public void subtotalsLeaveOutHiddenRowsAndOtherSubtotals() {
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(1, 0).setValue((Object) 4.0);
        cells.getOrCreateCell(2, 0).setValue((Object) 10.0);
        PortKey inner = formulaCell(3, 0, "=SUBTOTAL(9,A1:A2)");
        new CellCalc(sheet, 0, null).evaluate(inner);
        assertEquals(15.234, ((NumberValue) calculate("=SUBTOTAL(9,A1:A4)")).getValue(), 1e-12);
        cells.getCells().getRow(2, true, false, false).setHiddenRow(true);
        assertEquals(15.234, ((NumberValue) calculate("=SUBTOTAL(9,A1:A4)")).getValue(), 1e-12);
        assertEquals(5.234, ((NumberValue) calculate("=SUBTOTAL(109,A1:A4)")).getValue(), 1e-12);
    }

    /** A subtotal under an operator, or in an operator argument of another call, is not counted again. */
    @Test
    public void subtotalsUnderOperatorsAreNotCountedAgain() {
        sheet.getWorksheet().getOrCreateCell(1, 0).setValue((Object) 4.0);
        new CellCalc(sheet, 0, null).evaluate(formulaCell(2, 0, "=SUBTOTAL(9,A1:A2)*2"));
        new CellCalc(sheet, 0, null).evaluate(formulaCell(3, 0, "=ROUND(-SUBTOTAL(9,A1:A2),0)"));
        assertEquals(5.234, ((NumberValue) calculate("=SUBTOTAL(9,A1:A4)")).getValue(), 1e-12);
    }

    /** SUBTOTAL over a range below the sheet's first row takes every cell of it, by row and column. */
    @Test
    public void subtotalTakesEveryCellOfARangeBelowTheFirstRow() {
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(4, 2).setValue((Object) 2.0);
        cells.getOrCreateCell(5, 2).setValue((Object) 3.0);
        cells.getOrCreateCell(6, 2).setValue((Object) 5.0);
        cells.getOrCreateCell(5, 3).setValue((Object) 7.0);
        assertEquals(10.0, ((NumberValue) calculate("=SUBTOTAL(9,C5:C7)")).getValue(), 0);
        assertEquals(10.0 / 3, ((NumberValue) calculate("=SUBTOTAL(1,C5:C7)")).getValue(), 1e-12);
        assertEquals(15.0, ((NumberValue) calculate("=SUBTOTAL(9,C6:D7)")).getValue(), 0);
        cells.getCells().getRow(5, true, false, false).setHiddenRow(true);
        assertEquals(7.0, ((NumberValue) calculate("=SUBTOTAL(109,C5:D7)")).getValue(), 0);
    }

    /**
     * Whole columns and rows (C:C, 3:4, D:C) take every cell of theirs, and an area written
     * backwards (C4:C2) is the area written forwards.
     */
    @Test
    public void wholeColumnsAndRowsAndBackwardAreasTakeTheirCells() {
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(1, 2).setValue((Object) 2.0);
        cells.getOrCreateCell(2, 2).setValue((Object) 3.0);
        cells.getOrCreateCell(3, 2).setValue((Object) 5.0);
        cells.getOrCreateCell(2, 3).setValue((Object) 7.0);
        assertEquals(10.0, ((NumberValue) calculate("=SUM(C:C)")).getValue(), 0);
        assertEquals(15.0, ((NumberValue) calculate("=SUM(3:4)")).getValue(), 0);
        assertEquals(17.0, ((NumberValue) calculate("=SUBTOTAL(9,$D:C)")).getValue(), 0);
        assertEquals(10.0, ((NumberValue) calculate("=SUM(C4:C2)")).getValue(), 0);
        assertEquals(10.0, ((NumberValue) calculate("=SUBTOTAL(9,C4:C2)")).getValue(), 0);
    }

    /**
     * A calculation run of the book (Workbook3.calculate, as the renderer starts it for its links)
     * calculates every formula cell again (not one a value replaced) and hands each call to the
     * run's sink, which may give the call its result.
     */
    @Test
    public void bookRunCalculatesEveryFormulaAndHandsCallsToItsSink() {
        Worksheet cells = sheet.getWorksheet();
        PortKey plus = formulaCell(2, 0, "=A1+1");
        PortKey hyperlink = formulaCell(3, 0, "=HYPERLINK(\"http://a.b\",A2)");
        new CellCalc(sheet, 0, null).evaluate(plus);
        cells.getOrCreateCell(0, 0).setValue((Object) 5.0);
        // a formula replaced by a value leaves the run
        formulaCell(4, 0, "=HYPERLINK(\"x\")");
        cells.getOrCreateCell(4, 0).setValue((Object) 7.0);

        StringBuilder seen = new StringBuilder();
        CalcContext run = new CalcContext();
        run.fullRecalculation = true;
        run.annotationSink = new RenderTask() {
            @Override
            void execute(Call call) {
                if (call.getFunction().getId() == 359) {
                    seen.append(call.getArgument(0)).append(' ').append(call.getArgument(1)).append(' ')
                            .append(call.getCell().getRow());
                    call.setResult("label");
                }
            }
        };
        document.calculate(run);

        assertEquals(6.0, ((NumberValue) plus.result).getValue(), 0);
        assertEquals("http://a.b ab 3", seen.toString());
        assertEquals("label", ((TextValue) hyperlink.result).getValue());
    }
}
