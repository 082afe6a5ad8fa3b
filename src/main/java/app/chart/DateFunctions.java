/*
 * Computes date formula results over serial day numbers, converting between serials and
 * CalendarDate values through the CellCalc passed to every call. Each package-level entry point
 * evaluates its NodeView arguments with ArgEvaluator, returns an ErrorValue at the first failure,
 * and otherwise returns a NumberValue; the private helpers do the arithmetic. Weekend sets travel
 * as seven-bit masks in which bit 64 >> weekday marks an excluded day, a layout read by
 * countMaskedDays, collectHolidayDates and countUniqueWeekdaysInRange alike. Holiday lists are
 * sorted and deduplicated before use, and the 30/360 count in days360Count reaches both
 * daysBetween360 and yearFrac through daysBetweenSerials. The class keeps no state; every method
 * is static.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import c.b.a.ac.util.DateMath;
import java.util.Arrays;

/**
 * Financial day-count helpers, NETWORKDAYS, and workday functions.
 *
 * <p>Contains static helpers for YEARFRAC, DAYS360, NETWORKDAYS, WORKDAY,
 * WEEKNUM, DATEDIF, EDATE, EOMONTH, and related functions.</p>
 */
class DateFunctions {

    /**
     * Averages the length of every calendar year from start's year through end's year, inclusive,
     * by measuring from January 1 of the first year to January 1 of the year after the last. For
     * 2020 to 2021 that span is 366 + 365 = 731 days over 2 years, giving 365.5.
     */
    private static double averageDaysPerYear(CalendarDate start, CalendarDate end) {
        int startYear = start.getYear();
        int endYear = end.getYear();
        CalendarDate endExclusive = new CalendarDate(endYear + 1, 1, 1);
        CalendarDate beginning = new CalendarDate(startYear, 1, 1);
        int totalDays = (int) DateMath.between(endExclusive, beginning).getDays();
        return (double) totalDays / (endYear - startYear + 1);
    }

    /**
     * Counts the set bits among the low seven, so that 7 minus the result is the number of working
     * days per week under a weekend mask.
     */
    private static int countSetWeekdays(int mask) {
        int count = 0;
        for (int i = 0; i < 7; i++) {
            if ((1 << i & mask) != 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts the days in the inclusive range start..end whose weekday bit is clear in excludeMask.
     * Whole weeks each contribute the same number of working days, so only the leftover days at
     * the tail have to be visited one by one.
     */
    private static int countMaskedDays(int start, int end, CellCalc ctx, int excludeMask) {
        // A one-day range would otherwise reach the tail loop with remainder 1; it is tested
        // directly against the mask instead.
        if (end == start) {
            int wd = ctx.fromNumber((double) start).weekday();
            return (64 >> wd & excludeMask) != 0 ? 0 : 1;
        }
        int result = 7 - countSetWeekdays(excludeMask);
        int remainder = end - start + 1;
        // For start 1 and end 10, remainder is 10: one whole week counts as result days and extra
        // is 3.
        int extra = remainder % 7;
        int total = remainder / 7 * result;
        if (extra == 0) {
            return total;
        }
        // The leftover days are the last extra days of the range; with end 10 and extra 3, the
        // cursor starts at serial 8 and the loop below checks 9 and 10.
        CalendarDate cursor = ctx.fromNumber((double) (end - extra + 1));
        int wd = cursor.weekday();
        if ((64 >> wd & excludeMask) == 0) {
            total++;
        }
        while (--extra > 0) {
            cursor = cursor.addDays(1.0);
            wd = cursor.weekday();
            if ((64 >> wd & excludeMask) == 0) {
                total++;
            }
        }
        return total;
    }

    /**
     * Returns the 30/360 day count from serial right to serial left, with flag choosing the
     * variant in days360Count; equal serials give 0 without converting any dates.
     */
    private static int daysBetweenSerials(int right, int left, boolean flag, CellCalc ctx) {
        if (right == left) {
            return 0;
        } else if (right == 60) {
            return days360Count(ctx.fromNumber((double) (right + 1)), ctx.fromNumber((double) left), flag) + 1;
        } else {
            return days360Count(ctx.fromNumber((double) right), ctx.fromNumber((double) left), flag);
        }
    }

    /**
     * Counts days from a to b as if every month had 30 days, so each whole year is worth 360. b is
     * first moved into a's year; if that puts it before a, it moves forward one more year and the
     * year term drops by one. e selects the variant in which an end day of 31 is always pulled
     * back to 30, and it turns off the end-of-February adjustments on the start date.
     */
    static int days360Count(CalendarDate a, CalendarDate b, boolean e) {
        int monthEnd, days;
        // monthEnd records whether b is February 29 of a leap year, because moving b by whole
        // years can land it on a different day.
        if (b.getDay() == 29 && b.getMonth() == 2 && Day.isLeapYear(b.getYear())) {
            monthEnd = 1;
        } else {
            monthEnd = 0;
        }
        int yearDiff = b.getYear() - a.getYear();
        CalendarDate shifted = b.addYears(a.getYear() - b.getYear());
        if (DateMath.isBefore(shifted, a)) {
            shifted = shifted.addYears(1);
            days = (yearDiff - 1) * 360 + 0;
            if (monthEnd != 0) {
                days++;
            }
        } else {
            days = yearDiff * 360 + 0;
            // The extra day is added only when the shifted year is not leap, that is, when the
            // move to a year without February 29 cost a day.
            if (monthEnd != 0 && !Day.isLeapYear(shifted.getYear())) {
                days++;
            }
        }
        // Here shifted falls in the year after a. The days from a to the end of its year are added
        // to the days from the start of shifted's year. For a = 2020-11-15 and b = 2021-02-10 this
        // gives 0 + (1 * 30 + 10) + ((13 - 11) * 30 - 15) = 85.
        if (shifted.getYear() > a.getYear()) {
            days = days + (shifted.getMonth() - 1) * 30 + shifted.getDay();
            if (shifted.getDay() == 31 && (e || a.getDay() == 30 || a.getDay() == 31)) {
                days--;
            }
            days = days + (13 - a.getMonth()) * 30 - a.getDay();
            if (a.getDay() == 31) {
                days++;
            }
        } else {
            // Same-year case: the month and day differences are applied directly. For a =
            // 2021-01-31, b = 2021-03-31 and e false, the raw value is 60; the start day of 31
            // adds 1, and the end day of 31 then takes it away again, leaving 60.
            days = days + (shifted.getMonth() - a.getMonth()) * 30 + shifted.getDay() - a.getDay();
            switch (a.getDay()) {
                // Without e, February 28 of a non-leap year counts as day 30 of its month, so two
                // days come off; the year 1900 is left out of this rule.
                case 28:
                    if (!e && a.getMonth() == 2 && a.getYear() != 1900 && !Day.isLeapYear(a.getYear())) {
                        days -= 2;
                    }
                    break;
                case 29:
                    if (!e && a.getMonth() == 2 && Day.isLeapYear(a.getYear())) {
                        days--;
                    }
                    break;
                case 31:
                    days++;
                    break;
            }
            if (shifted.getDay() == 31 && (e || a.getDay() == 30 || a.getDay() == 31)) {
                days--;
            }
        }
        return days;
    }

    /**
     * Turns a weekday index from 0 to 6 into the number that the return-type flag selects. Flags 1
     * and 17 add one; flag 2 maps 0 to 7 and leaves the other values unchanged; flag 3 gives 0 to
     * 6 with index 0 mapped to 6. Any other flag outside 11 to 16 is INVALID.
     */
    private static NodeView resolveWeekStart(int flag, int dow) {
        switch (flag) {
            case 1:
                dow++;
                break;
            case 2:
                if (dow == 0) {
                    dow = 7;
                }
                break;
            case 3:
                if (dow == 0) {
                    dow = 6;
                } else {
                    dow--;
                }
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                // Flags 11 to 16 shift the index down by flag % 10 - 1 and wrap into 1..7. For
                // flag 13 and index 1, this gives 1 - 2 = -1, which wraps to 6.
                dow -= flag % 10 - 1;
                if (dow <= 0) {
                    dow += 7;
                }
                break;
            case 17:
                dow++;
                break;
            default:
                return ErrorValue.INVALID;
        }
        return new NumberValue(dow);
    }

    /**
     * Returns, as a NumberValue, how many distinct holiday serials fall inside start..end on a day
     * that mask leaves as a working day. If the holiday argument cannot be read, the error from it
     * is returned instead.
     */
    private static NodeView collectHolidayDates(int start, int end, NodeView arg, CellCalc ctx, int mask) {
        ViewConfig view = arg.getStyle(ctx, false);
        // In mode 0 the single cell of the view is handed back as is, and callers pass it through
        // as their result.
        if (view.getMode() == 0) {
            return view.getCellAt(0, 0);
        }
        double[] holidays = new double[view.getDepth()];
        view.reset();
        NodeView err = ArgEvaluator.fillValues(view, holidays, ctx, 61685);
        view.setAnimated(true);
        // A depth of 0 marks a failed fill; callers of this method treat a depth of 0 the same
        // way.
        if (err.getDepth() == 0) {
            return err;
        }
        // After sorting, duplicates sit next to each other, so comparing each serial with the
        // previous counted one is enough to skip repeats.
        Arrays.sort(holidays);
        int count = 0, prev = 0;
        for (int i = 0; i < holidays.length; i++) {
            double d = holidays[i];
            // The range check runs on every holiday, including those outside start..end, so any
            // out-of-range entry fails the whole call.
            if (!ctx.inRange(d)) {
                return ErrorValue.INVALID;
            }
            int serial = (int) d;
            if (serial >= start && serial <= end) {
                if (serial != prev) {
                    int wd = ctx.fromNumber((double) serial).weekday();
                    // Holidays on masked days are not counted, because countMaskedDays already
                    // leaves those days out and counting them here would subtract them twice.
                    if ((64 >> wd & mask) == 0) {
                        count++;
                    }
                    prev = serial;
                }
            }
        }
        return new NumberValue(count);
    }

    /**
     * Moves from start by offset working days, skipping days whose bit is set in excludeMask and
     * every serial in holidays, and returns the serial reached. holidays must be sorted ascending
     * and contain only distinct serials beyond start in the direction of travel, as
     * collectMaskDates builds them. offset must not be 0, and excludeMask must leave at least one
     * working day, or the division by workdaysPerWeek fails.
     */
    private static NodeView countUniqueWeekdaysInRange(int start, int offset, int[] holidays, CellCalc ctx, int excludeMask) {
        int workdaysPerWeek = 7 - countSetWeekdays(excludeMask);
        int hIdx = 0;
        if (offset > 0) {
            if (holidays != null) {
                // For a missing key the insertion point is decoded, so hIdx becomes the first
                // holiday at or after start.
                hIdx = Arrays.binarySearch(holidays, start);
                if (hIdx < 0) {
                    hIdx = -hIdx - 1;
                }
            }
            // Whole weeks are jumped in one step. With 5 working days per week and offset 12,
            // start moves ahead 14 days and offset drops to 2.
            if (offset >= workdaysPerWeek) {
                start += offset / workdaysPerWeek * 7;
                offset %= workdaysPerWeek;
                if (holidays != null && hIdx < holidays.length) {
                    // Each holiday passed by the jump that falls on a working day costs one extra
                    // working day, and the week jump is repeated whenever this debt reaches a full
                    // week.
                    while (hIdx < holidays.length && holidays[hIdx] <= start) {
                        int wd2 = ctx.fromNumber((double) holidays[hIdx]).weekday();
                        if ((64 >> wd2 & excludeMask) == 0) {
                            offset++;
                        }
                        hIdx++;
                        if (offset >= workdaysPerWeek) {
                            start += offset / workdaysPerWeek * 7;
                            offset %= workdaysPerWeek;
                        }
                    }
                }
                // A whole-week jump keeps start's weekday, so if start is a masked day the target
                // is the last working day before it. For example, from a masked day with 5 working
                // days per week and offset 5, the jump lands on the same masked weekday a week
                // later and then steps back to the nearest working day.
                if (offset == 0) {
                    CalendarDate ref = ctx.fromNumber((double) start);
                    int wd2 = ref.weekday();
                    if ((64 >> wd2 & excludeMask) != 0) {
                        do {
                            ref = ref.addDays(-1.0);
                            start--;
                            wd2 = ref.weekday();
                        } while ((64 >> wd2 & excludeMask) != 0);
                    }
                    return new NumberValue(start);
                }
            }
            // The remaining offset is walked one day at a time. A day equal to the next holiday is
            // skipped without counting, and each unmasked day lowers offset until it reaches 0.
            CalendarDate ref = ctx.fromNumber((double) start);
            while (true) {
                int wd2;
                ref = ref.addDays(1.0);
                start++;
                if (holidays != null && hIdx < holidays.length) {
                    if (holidays[hIdx] == start) {
                        hIdx++;
                        continue;
                    }
                }
                wd2 = ref.weekday();
                if ((64 >> wd2 & excludeMask) == 0) {
                    offset--;
                    if (offset < 1) {
                        return new NumberValue(start);
                    }
                }
            }
        }
        // Backward travel mirrors the forward path, with offset made positive and holidays read
        // from the high end.
        offset = -offset;
        if (holidays != null) {
            hIdx = Arrays.binarySearch(holidays, start);
            if (hIdx < 0) {
                // The decoded insertion point minus one gives the last holiday before start, or -1
                // when there is none.
                hIdx = -hIdx - 2;
            }
        }
        if (offset >= workdaysPerWeek) {
            start -= offset / workdaysPerWeek * 7;
            // Going back past serial 0 yields INVALID rather than a negative date.
            if (start < 0) {
                return ErrorValue.INVALID;
            }
            offset %= workdaysPerWeek;
            if (holidays != null && hIdx > -1) {
                while (hIdx > -1 && holidays[hIdx] >= start) {
                    int wd2 = ctx.fromNumber((double) holidays[hIdx]).weekday();
                    if ((64 >> wd2 & excludeMask) == 0) {
                        offset++;
                    }
                    hIdx--;
                    if (offset >= workdaysPerWeek) {
                        start -= offset / workdaysPerWeek * 7;
                        if (start < 0) {
                            return ErrorValue.INVALID;
                        }
                        offset %= workdaysPerWeek;
                    }
                }
            }
            // Mirroring the forward case, a landing on a masked day steps forward to the nearest
            // working day.
            if (offset == 0) {
                CalendarDate ref = ctx.fromNumber((double) start);
                int wd2 = ref.weekday();
                if ((64 >> wd2 & excludeMask) != 0) {
                    do {
                        ref = ref.addDays(1.0);
                        start++;
                        wd2 = ref.weekday();
                    } while ((64 >> wd2 & excludeMask) != 0);
                }
                return new NumberValue(start);
            }
        }
        CalendarDate ref = ctx.fromNumber((double) start);
        while (true) {
            ref = ref.addDays(-1.0);
            start--;
            if (start < 0) {
                return ErrorValue.INVALID;
            }
            if (holidays != null && hIdx > -1) {
                if (holidays[hIdx] == start) {
                    hIdx--;
                    continue;
                }
            }
            int wd2 = ref.weekday();
            if ((64 >> wd2 & excludeMask) == 0) {
                offset--;
                if (offset <= 0) {
                    return new NumberValue(start);
                }
            }
        }
    }

    /**
     * Evaluates one date argument and returns the field that func selects: 67 the day, 68 the
     * month, 69 the year, and 71, 72 and 73 the hour, minute and second. Any other func returns
     * null.
     */
    static NodeView datePart(int func, NodeView[] args, CellCalc ctx) {
        CalendarDate[] dest = new CalendarDate[1];
        NodeView err = ArgEvaluator.evalArgs(args, ctx, 0, dest, 7);
        if (err != null) {
            return err;
        }
        // Half a second is added so that a time just short of a whole second reads as that second
        // rather than the one before.
        CalendarDate date = dest[0].addMilliseconds(500.0);
        // Dates falling in 1899 report day 0, month 1 and year 1900 instead of their own calendar
        // fields; the time fields are not affected.
        if (date.getYear() == 1899) {
            switch (func) {
                case 67:
                    return NumberValue.ZERO;
                case 68:
                    return NumberValue.ONE;
                case 69:
                    return new NumberValue(1900.0);
            }
        }
        switch (func) {
            case 67:
                return new NumberValue(date.getDay());
            case 68:
                return new NumberValue(date.getMonth());
            case 69:
                return new NumberValue(date.getYear());
            case 71:
                return new NumberValue(date.getHour());
            case 72:
                return new NumberValue(date.getMinute());
            case 73:
                return new NumberValue(date.getSecond());
        }
        return null;
    }

    /**
     * Evaluates the first dateCount arguments as dates and the rest as numbers, then computes the
     * result func selects: 70 a weekday number, 449 a date shifted by whole months, 450 the last
     * day of a shifted month, 465 a week number by return type, and 545 an ISO week number. Funcs
     * 449 and 450 read rest[0] without a null check, so their callers must supply the extra
     * argument.
     */
    static NodeView dispatchDateCall(int func, NodeView[] args, CellCalc ctx, int dateCount, int mode) {
        CalendarDate[] todo = new CalendarDate[dateCount];
        NodeView err = ArgEvaluator.evalArgs(args, ctx, 0, todo, mode);
        if (err != null) {
            return err;
        }
        double[] rest;
        if (args.length > dateCount) {
            rest = new double[args.length - dateCount];
            err = ArgEvaluator.evalArgs(args, ctx, dateCount, rest, mode);
            if (err != null) {
                return err;
            }
        } else {
            rest = null;
        }
        switch (func) {
            case 70: {
                CalendarDate date = todo[0].addMilliseconds(500.0);
                // Dates before date1900Epoch are moved one serial earlier before their weekday is
                // taken.
                if (DateMath.isBefore(date, DateConstants.date1900Epoch)) {
                    double d = ctx.toNumber(date) - 1.0;
                    date = ctx.fromNumber(d);
                }
                if (rest != null) {
                    return resolveWeekStart((int) rest[0], date.weekday());
                } else {
                    return resolveWeekStart(1, date.weekday());
                }
            }
            case 449: {
                CalendarDate date = todo[0].addMilliseconds(500.0);
                CalendarDate anchor = new CalendarDate(date.getYear(), date.getMonth(), date.getDay());
                // The time of day is dropped before months are added, and a result with a negative
                // serial is INVALID.
                NumberValue nc = ctx.toCell(anchor.addMonths((int) rest[0]));
                return nc.doubleValue() < 0.0 ? ErrorValue.INVALID : nc;
            }
            // The month end is found by taking the first day of the following month, adding the
            // months, and stepping back one day. For 2021-01-15 and 1 month, this goes 2021-02-01,
            // then 2021-03-01, then 2021-02-28.
            case 450: {
                CalendarDate date = todo[0].addMilliseconds(500.0);
                CalendarDate anchor;
                if (date.getMonth() != 12) {
                    anchor = new CalendarDate(date.getYear(), date.getMonth() + 1, 1);
                } else if (date.getYear() == 1899) {
                    if ((int) rest[0] < 0) {
                        return ErrorValue.INVALID;
                    }
                    anchor = new CalendarDate(1900, 2, 1);
                } else {
                    anchor = new CalendarDate(date.getYear() + 1, 1, 1);
                }
                anchor = anchor.addMonths((int) rest[0]);
                anchor = anchor.addDays(-1.0);
                NumberValue nc = ctx.toCell(anchor);
                return nc.doubleValue() < 0.0 ? ErrorValue.INVALID : nc;
            }
            case 465: {
                // type is the weekday index on which weeks begin: codes 1 and 17 give 0, codes 2
                // and 11 give 1, and codes 12 to 16 give 2 to 6. Code 21 returns at once, and any
                // other code is INVALID.
                int type = 0;
                if (rest != null) {
                    switch ((int) rest[0]) {
                        case 1:
                            break;
                        case 11:
                            type = 1;
                            break;
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                            type = (int) rest[0] - 10;
                            break;
                        case 17:
                            break;
                        case 21: {
                            // ISO week: count from January 3rd of the year the week's Thursday falls in
                            CalendarDate date = todo[0];
                            CalendarDate ref = new CalendarDate(
                                    date.addDays((double) (3 - date.addDays(-1.0).weekday())).getYear(), 1, 3);
                            // The day distance from that January 3 plus its weekday index, plus 6,
                            // divided by 7, gives the week number counted from 1.
                            return new NumberValue(((int) DateMath.between(date, ref).getDays() + ref.weekday() + 6) / 7);
                        }
                        case 2:
                            type = 1;
                            break;
                        default:
                            return ErrorValue.INVALID;
                    }
                }
                // cnum is the 1-based day of the year, and buf becomes the length of week 1, from
                // January 1 up to the first day of the next week. With type 0 and January 1 on
                // index 3, buf is 4, so days 1 to 4 are week 1 and days 5 to 11 are week 2.
                CalendarDate yan = new CalendarDate(todo[0].getYear(), 1, 1);
                int cnum = (int) DateMath.between(todo[0], yan).getDays() + 1;
                int buf = yan.weekday();
                if (type == buf) {
                    buf = 7;
                } else if (type < buf) {
                    buf = 7 - (buf - type);
                } else {
                    buf = type - buf;
                }
                if (cnum <= buf) {
                    return NumberValue.ONE;
                }
                return new NumberValue((cnum - buf + 6) / 7 + 1);
            }
            case 545: {
                CalendarDate date = todo[0];
                CalendarDate anchor;
                int buf;
                // A late December date whose week's Thursday falls in the next year is in week 1.
                if (date.getMonth() == 12 && date.getDay() + 3 - (date.weekday() + 6) % 7 > 31) {
                    return NumberValue.ONE;
                }
                // The anchor becomes the day just before ISO week 1 begins, taken from the
                // previous year when early January still belongs to that year's last week. The
                // shift 2 - (w + 2) % 7 moves from January 1: for w = 4 it is -4, and January 1 is
                // then 4 days past the anchor, so (4 + 6) / 7 = 1.
                if (date.getYear() > 1900) {
                    if (date.getMonth() == 1 && date.getDay() == 1 && date.weekday() == 0) {
                        anchor = date.addYears(-1);
                        buf = anchor.weekday();
                    } else {
                        anchor = new CalendarDate(date.getYear(), 1, 1);
                        buf = anchor.weekday();
                        if (buf > 4 && date.getMonth() == 1 && date.getDay() < 9 - buf) {
                            anchor = anchor.addYears(-1);
                            buf = anchor.weekday();
                        }
                    }
                    buf += 2;
                    buf %= 7;
                    buf = 2 - buf;
                    anchor = anchor.addDays(buf);
                } else {
                    // Dates in 1900 and earlier count from the fixed epoch1899Dec31 anchor.
                    anchor = DateConstants.epoch1899Dec31;
                }
                int weeks = (int) DateMath.between(date, anchor).getDays() + 6;
                return new NumberValue(weeks / 7);
            }
        }
        return null;
    }

    /**
     * Turns a weekend argument (a number code or a seven-character string)
     * into a mask in which bit {@code 64 >> weekday} marks a weekend day.
     */
    private static NodeView parseWeekendMask(NodeView restArg) {
        // Numeric codes: 1 gives 65, 2 gives 96, and 11 gives 64. Codes 3 to 7 shift 96 right by
        // type - 2 (code 5 gives 12, marking weekdays 3 and 4). Codes 12 to 17 shift 64 right by
        // type - 11 (code 14 gives 8, weekday 3 only). Any other code is INVALID.
        if (restArg.getDepth() == 3) {
            int type = (int) ((NumberValue) restArg).doubleValue();
            int mask;
            switch (type) {
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 11:
                    mask = 64;
                    break;
                default:
                    if (type <= 2 || type >= 8) {
                        if (type > 11 && type < 18) {
                            mask = 64 >> type - 11;
                            break;
                        }
                        return ErrorValue.INVALID;
                    }
                    mask = 96 >> type - 2;
                    break;
            }
            return new NumberValue(mask);
        } else if (restArg.getDepth() == 2) {
            // A text weekend must have exactly seven characters, and text that BaseConverter
            // cannot convert is INVALID.
            String weekend = ((TextValue) restArg).stringValue();
            if (weekend.length() != 7) {
                return ErrorValue.INVALID;
            }
            // The seventh character is moved to the front before conversion, matching the mask
            // layout in which the highest bit, 64, belongs to weekday 0.
            weekend = BaseConverter.convert(weekend.charAt(6) + weekend.substring(0, 6));
            if (weekend == null) {
                return ErrorValue.INVALID;
            }
            return new NumberValue(NumberParser.parse(weekend, 2));
        }
        // Arguments that are neither numbers nor text give UNSUPPORTED.
        return ErrorValue.UNSUPPORTED;
    }

    /**
     * Evaluates two range-checked serials and an optional boolean method, then returns the 30/360
     * day count from the first serial to the second.
     */
    static NodeView daysBetween360(NodeView[] args, CellCalc ctx) {
        double[] dates = new double[2];
        ErrorValue err = ArgEvaluator.evalArgs(args, ctx, 0, dates, 7);
        if (err != null) {
            return err;
        }
        if (!(ctx.inRange(dates[0]) && ctx.inRange(dates[1]))) {
            return ErrorValue.INVALID;
        }
        boolean method = false;
        if (args.length > 2) {
            boolean[] rest = new boolean[1];
            err = ArgEvaluator.evalArgs(args, ctx, 2, rest);
            if (err != null) {
                return err;
            }
            method = rest[0];
        }
        int num = daysBetweenSerials((int) dates[0], (int) dates[1], method, ctx);
        return new NumberValue(num);
    }

    /**
     * Returns a NodeView error, null when nothing needs skipping (offset 0 or no holidays beyond
     * start), or the distinct holiday serials beyond start in the direction of offset, sorted
     * ascending. Every holiday is range-checked, even when offset is 0.
     */
    private static Object collectMaskDates(int start, int offset, NodeView holidayArg, CellCalc ctx) {
        ViewConfig view = holidayArg.getStyle(ctx, false);
        if (view.getMode() == 0) {
            return view.getCellAt(0, 0);
        }
        double[] exclusions = new double[view.getDepth()];
        view.reset();
        NodeView err0 = ArgEvaluator.fillValues(view, exclusions, ctx, 61685);
        view.setAnimated(true);
        if (err0.getDepth() == 0) {
            return err0;
        }
        Arrays.sort(exclusions);
        // The sign of offset decides which side of start the kept holidays must lie on.
        boolean reversed = offset < 0;
        boolean flag0 = false;
        if (offset == 0) {
            flag0 = true;
        }
        int count = 0;
        int savedDate = 0;
        int[] set = null;
        if (!flag0) {
            set = new int[exclusions.length];
        }
        for (int i = 0; i < exclusions.length; i++) {
            double d = exclusions[i];
            if (!ctx.inRange(d)) {
                return ErrorValue.INVALID;
            }
            if (!flag0) {
                int serial = (int) d;
                // Because the serials are sorted, comparing with the last serial seen removes
                // duplicates, including fractional values that truncate to the same day.
                if (serial != savedDate) {
                    if (reversed ? serial < start : serial > start) {
                        set[count] = serial;
                        count++;
                    }
                    savedDate = serial;
                }
            }
        }
        if (flag0 || count < 1) {
            return null;
        } else {
            // Only the filled prefix is returned, because countUniqueWeekdaysInRange
            // binary-searches the whole array and unfilled zeros would break its sort order.
            if (count < set.length) {
                int[] temp = new int[count];
                System.arraycopy(set, 0, temp, 0, count);
                return temp;
            }
            return set;
        }
    }

    /**
     * Evaluates two serials and a unit string and returns the difference that the unit selects.
     * The unit is matched without regard to case, an unknown unit is INVALID, and so is a start
     * after the end or a negative start.
     */
    static NodeView dateDif(NodeView[] args, CellCalc ctx) {
        double[] dates = new double[2];
        ErrorValue err = ArgEvaluator.evalArgs(args, ctx, 0, dates, 7);
        if (err != null) {
            return err;
        }
        int a = (int) dates[0], b = (int) dates[1];
        String[] flags = new String[1];
        err = ArgEvaluator.evalArgs(args, ctx, 2, flags);
        if (err != null) {
            return err;
        }
        String flag = flags[0].toUpperCase();
        if (a > b || a < 0) {
            return ErrorValue.INVALID;
        }
        if (flag.equals("D")) {
            return new NumberValue(b - a);
        } else if (flag.equals("Y")) {
            CalendarDate first = ctx.fromNumber((double) a);
            CalendarDate second = ctx.fromNumber((double) b);
            // Whole years: the year difference loses one when the second date's month and day come
            // before the first's, so 2020-05-10 to 2023-05-09 gives 3 - 1 = 2.
            b = first.getMonth() > second.getMonth() || (first.getMonth() == second.getMonth() && first.getDay() > second.getDay()) ? -1 : 0;
            return new NumberValue((double) (second.getYear() - first.getYear()) + b);
        } else if (flag.equals("M")) {
            CalendarDate date0 = ctx.fromNumber((double) a);
            CalendarDate date1 = ctx.fromNumber((double) b);
            // Whole months: the month difference loses one when the end day is smaller, so
            // 2021-01-31 to 2021-03-30 gives 2 - 1 = 1.
            b = (date1.getDay() < date0.getDay()) ? -1 : 0;
            double total = (double) ((date1.getYear() - date0.getYear()) * 12 + date1.getMonth() - date0.getMonth()) + b;
            return new NumberValue(total);
        } else if (flag.equals("YD")) {
            // Days ignoring years: the start date is moved into the latest year that keeps it at
            // or before the end, and the serials are subtracted. For 2021-01-10 to 2023-01-25, the
            // anchor is 2023-01-10 and the result is 15.
            int fixLeap = 0;
            CalendarDate date = ctx.fromNumber((double) a);
            double diff = b;
            CalendarDate sd = ctx.fromNumber(diff);
            if (date.getMonth() > sd.getMonth() || (date.getMonth() == sd.getMonth() && date.getDay() > sd.getDay())) {
                fixLeap = -1;
            }
            CalendarDate anchor = date.addYears(sd.getYear() - date.getYear() + fixLeap);
            fixLeap = sd.getYear();
            // One day is taken off when the end year is leap, the end is in March or later, and
            // the anchor is either in an earlier year or, in the same year, in January or on
            // February 1.
            fixLeap = ((fixLeap % 400 == 0 || (fixLeap % 4 == 0 && fixLeap % 100 != 0))
                    && sd.getMonth() >= 3
                    && (sd.getYear() == anchor.getYear()
                            ? anchor.getMonth() == 2 && anchor.getDay() == 1 || anchor.getMonth() == 1
                            : sd.getYear() > anchor.getYear())) ? 1 : 0;
            diff -= ctx.toNumber(anchor);
            return new NumberValue(diff - (double) fixLeap);
        } else if (flag.equals("MD")) {
            double diff = b;
            CalendarDate sa = ctx.fromNumber((double) a);
            CalendarDate sb = ctx.fromNumber(diff);
            // Days ignoring months and years: the start moves ahead by the whole months that fit.
            // For 2021-01-20 to 2021-03-05, that is 1 month, so the anchor is 2021-02-20 and the
            // result is 13.
            b = sb.getDay() < sa.getDay() ? -1 : 0;
            b += (sb.getYear() - sa.getYear()) * 12;
            b += sb.getMonth() - sa.getMonth();
            CalendarDate anchor = sa.addMonths(b);
            diff -= ctx.toNumber(anchor);
            return new NumberValue(diff);
        } else if (flag.equals("YM")) {
            CalendarDate sa = ctx.fromNumber((double) a);
            CalendarDate sb = ctx.fromNumber((double) b);
            int year = sb.getDay() < sa.getDay() ? -1 : 0;
            b = sb.getMonth() - sa.getMonth();
            // Months ignoring years: the same month with an earlier end day gives 11. Otherwise
            // the month difference is wrapped into 0..11 and reduced by one for an earlier end
            // day, so 2020-11-20 to 2021-02-10 gives -9 + 12 - 1 = 2.
            if (b == 0 && year < 0) {
                return new NumberValue(11.0);
            }
            if (b < 0) {
                b += 12;
            }
            b += year;
            return new NumberValue(b);
        } else {
            return ErrorValue.INVALID;
        }
    }

    /**
     * Returns the ceiling of the first value minus the second after both pass the range check;
     * 10.2 minus 3.5 gives 7, and the reverse gives -6.
     */
    static NodeView ceilingDifference(NodeView[] args, CellCalc ctx) {
        double[] chunk = new double[2];
        ErrorValue error = ArgEvaluator.evalArgs(args, ctx, 0, chunk, 7);
        if (error != null) {
            return error;
        }
        if (ctx.inRange(chunk[0]) && ctx.inRange(chunk[1])) {
            return new NumberValue(Math.ceil(chunk[0] - chunk[1]));
        }
        return ErrorValue.INVALID;
    }

    /**
     * Counts working days from the first date to the second, both inclusive, with the fixed mask
     * 65 and optional holidays. Dates given in reverse are swapped for counting and the result is
     * negated.
     */
    static NodeView networkdays(NodeView[] args, CellCalc ctx) {
        double[] temp = new double[2];
        ErrorValue error = ArgEvaluator.evalArgs(args, ctx, 0, temp, 7);
        if (error != null) {
            return error;
        }
        if (!(ctx.inRange(temp[0]) && ctx.inRange(temp[1]))) {
            return ErrorValue.INVALID;
        }
        boolean reversed = false;
        int start = (int) temp[0], end = (int) temp[1];
        if (start > end) {
            start = end;
            end = (int) temp[0];
            reversed = true;
        }
        int total = 0;
        if (args.length > 2 && args[2] != EmptyCell.INSTANCE) {
            // Holidays are counted in the same ascending range and with the same mask as
            // countMaskedDays, so that subtracting the two gives the net working days.
            NodeView sub = collectHolidayDates(start, end, args[2], ctx, 65);
            if (sub.getDepth() == 0) {
                return sub;
            }
            int holidayTotal = (int) ((NumberValue) sub).doubleValue();
            total = holidayTotal;
        }
        int result = countMaskedDays(start, end, ctx, 65);
        if (reversed) {
            return new NumberValue((double) (total - result));
        }
        return new NumberValue((double) (result - total));
    }

    /**
     * Returns the serial reached by moving offset working days from the base date under the fixed
     * mask 65, skipping the optional holidays. Only the base date is range-checked; the offset is
     * truncated to an integer.
     */
    static NodeView workday(NodeView[] args, CellCalc ctx) {
        double[] temp = new double[2];
        ErrorValue error = ArgEvaluator.evalArgs(args, ctx, 0, temp, 7);
        if (error != null) {
            return error;
        } else if (!ctx.inRange(temp[0])) {
            return ErrorValue.INVALID;
        }
        int baseDate = (int) temp[0], offset = (int) temp[1], mask = 65;
        int[] holidays = null;
        if (args.length > 2 && args[2] != EmptyCell.INSTANCE) {
            // Holidays are gathered before the zero-offset return so that a bad holiday entry
            // still gives an error when offset is 0.
            Object tmpObj = collectMaskDates(baseDate, offset, args[2], ctx);
            if (tmpObj != null) {
                if (tmpObj instanceof NodeView) {
                    return (NodeView) tmpObj;
                }
                holidays = (int[]) tmpObj;
            }
        }
        // offset 0 has to be caught here, because countUniqueWeekdaysInRange would otherwise step
        // back one day.
        if (offset == 0) {
            return new NumberValue(baseDate);
        }
        return countUniqueWeekdaysInRange(baseDate, offset, holidays, ctx, mask);
    }

    /**
     * Works like workday, but takes a weekend argument as the third argument and holidays as the
     * fourth. Here an offset of 0 returns the base date before either of them is evaluated.
     */
    static NodeView workdayIntl(NodeView[] args, CellCalc ctx) {
        double[] temp = new double[2];
        ErrorValue error = ArgEvaluator.evalArgs(args, ctx, 0, temp, 7);
        if (error != null) {
            return error;
        } else if (!ctx.inRange(temp[0])) {
            return ErrorValue.INVALID;
        }
        int baseDate = (int) temp[0], offset = (int) temp[1], mask = 65;
        if (offset == 0) {
            return new NumberValue(baseDate);
        }
        int[] holidays = null;
        if (args.length > 2) {
            // The weekend argument is resolved first; an empty one is INVALID, and any result of
            // parseWeekendMask other than a number is returned as is.
            NodeView wknd = args[2].getParent(ctx);
            if (wknd == EmptyCell.INSTANCE) {
                return ErrorValue.INVALID;
            }
            wknd = parseWeekendMask(wknd);
            if (wknd.getDepth() != 3) {
                return wknd;
            }
            mask = (int) ((NumberValue) wknd).doubleValue();
            // A mask of 127 leaves no working days, so it is rejected before
            // countUniqueWeekdaysInRange would divide by zero.
            if (mask == 127) {
                return ErrorValue.UNSUPPORTED;
            }
            if (args.length > 3) {
                Object tmpObj = collectMaskDates(baseDate, offset, args[3], ctx);
                if (tmpObj != null) {
                    if (tmpObj instanceof NodeView) {
                        return (NodeView) tmpObj;
                    }
                    holidays = (int[]) tmpObj;
                }
            }
        }
        return countUniqueWeekdaysInRange(baseDate, offset, holidays, ctx, mask);
    }

    /**
     * Counts working days between two dates like networkdays, but takes the weekend mask from the
     * third argument and holidays from the fourth.
     */
    static NodeView networkdaysIntl(NodeView[] args, CellCalc ctx) {
        double[] temp = new double[2];
        ErrorValue error = ArgEvaluator.evalArgs(args, ctx, 0, temp, 7);
        if (error != null) {
            return error;
        } else if (!(ctx.inRange(temp[0]) && ctx.inRange(temp[1]))) {
            return ErrorValue.INVALID;
        }
        boolean reversed = false;
        int start = (int) temp[0], end = (int) temp[1];
        if (start > end) {
            start = end;
            end = (int) temp[0];
            reversed = true;
        }
        int total = 0, mask = 65;
        if (args.length > 2) {
            NodeView wknd = args[2].getParent(ctx);
            if (wknd == EmptyCell.INSTANCE) {
                return ErrorValue.INVALID;
            }
            wknd = parseWeekendMask(wknd);
            if (wknd.getDepth() != 3) {
                return wknd;
            }
            mask = (int) ((NumberValue) wknd).doubleValue();
            if (args.length > 3) {
                if (args[3] != EmptyCell.INSTANCE) {
                    wknd = collectHolidayDates(start, end, args[3], ctx, mask);
                    if (wknd.getDepth() == 0) {
                        return wknd;
                    }
                    total = (int) ((NumberValue) wknd).doubleValue();
                }
            }
        }
        // With every weekday masked, the result is 0. This check comes after holidays are
        // evaluated, so errors in them still surface.
        if (mask == 127) {
            return NumberValue.ZERO;
        }
        int result = countMaskedDays(start, end, ctx, mask);
        if (reversed) {
            return new NumberValue((double) (total - result));
        }
        return new NumberValue((double) (result - total));
    }

    /**
     * Returns the fraction of a year between two serials, in the order they are given, under the
     * basis given as the third argument (0 when absent). Basis 0 and 4 use the two 30/360 variants
     * over 360; basis 2 and 3 divide the actual days by 360 and 365; basis 1 divides by
     * averageDaysPerYear. Any other basis is INVALID.
     */
    static NodeView yearFrac(NodeView[] args, CellCalc ctx) {
        double[] temp = new double[args.length];
        ErrorValue error = ArgEvaluator.evalArgs(args, ctx, 0, temp, 7);
        if (error != null) {
            return error;
        } else if (!(ctx.inRange(temp[0]) && ctx.inRange(temp[1]))) {
            return ErrorValue.INVALID;
        }
        int issueDate = (int) temp[0], firstCoupon = (int) temp[1];
        // The dates are put in ascending order, because daysBetweenSerials and the plain
        // differences assume that the first date is not later than the second.
        if (issueDate > firstCoupon) {
            issueDate = (int) temp[1];
            firstCoupon = (int) temp[0];
        }
        int basis = args.length > 2 ? ((int) temp[2]) : 0;
        switch (basis) {
            case 0:
                return new NumberValue(daysBetweenSerials(issueDate, firstCoupon, false, ctx) / 360.0);
            case 1:
                if (issueDate == firstCoupon) {
                    return new NumberValue(0.0);
                }
                // For 2020-01-01 to 2021-01-01, the 366 days are divided by the 365.5-day average
                // over 2020 and 2021, giving about 1.0014.
                return new NumberValue((firstCoupon - issueDate) / averageDaysPerYear(ctx.fromNumber((double) issueDate), ctx.fromNumber((double) firstCoupon)));
            case 2:
                return new NumberValue((firstCoupon - issueDate) / 360.0);
            case 3:
                return new NumberValue((firstCoupon - issueDate) / 365.0);
            case 4:
                if (issueDate == firstCoupon) {
                    return new NumberValue(0.0);
                }
                return new NumberValue(daysBetweenSerials(issueDate, firstCoupon, true, ctx) / 360.0);
            default:
                return ErrorValue.INVALID;
        }
    }
}
