/*
 * Decides whether a value passes a filter chosen by an integer type code. Codes 0 and 1 compare
 * the value with an average, and codes 4, 20 and 29 test a week range. computeBounds must store
 * both before matching, since the stored bounds are cast to Double. Code 22 passes everything. The
 * other codes go to matchesDate, which tests the date against today or a fixed month or quarter.
 * matchesRecord reads its value from a frame view, matchesValue from a plain object.
 */
package app.chart;

public class UrlResolver
{
  private int type;

  private Object minValue;

  private Object maxValue;

  UrlResolver()
  {
  }

  private boolean matchesDate(CalendarDate value)
  {
    // Quarters come from ceil(month / 3), so month 5 gives 2. Codes 2 and 3 match one month or
    // quarter before today's, wrapping from December to January across years: December 2023
    // matches code 2 when today is in January 2024. Codes 18 and 19 match one period after.
    switch (type)
    {
      case 2:
      {
        CalendarDate today = CalendarDate.today();
        if (value.getYear() == today.getYear())
          return value.getMonth() + 1 == today.getMonth();
        else
          return value.getYear() + 1 == today.getYear() && value.getMonth() == 12 && today.getMonth() == 1;
      }

      case 3:
      {
        CalendarDate today = CalendarDate.today();
        if (value.getYear() == today.getYear())
          return Math.ceil(value.getMonth() / 3F) + 1 == Math.ceil(today.getMonth() / 3F);
        else
          return value.getYear() + 1 == today.getYear() && Math.ceil(value.getMonth() / 3F) == 4 && Math
            .ceil(today.getMonth() / 3F) == 1;
      }

      // Codes 5 and 21 compare the year alone (last year, next year). Codes 6 to 17 each pick a
      // single month, and 23 to 26 a month range.
      case 5:
        return value.getYear() + 1 == CalendarDate.today().getYear();

      case 6:
        return value.getMonth() == 1;

      case 7:
        return value.getMonth() == 10;

      case 8:
        return value.getMonth() == 11;

      case 9:
        return value.getMonth() == 12;

      case 10:
        return value.getMonth() == 2;

      case 11:
        return value.getMonth() == 3;

      case 12:
        return value.getMonth() == 4;

      case 13:
        return value.getMonth() == 5;

      case 14:
        return value.getMonth() == 6;

      case 15:
        return value.getMonth() == 7;

      case 16:
        return value.getMonth() == 8;

      case 17:
        return value.getMonth() == 9;

      case 18:
      {
        CalendarDate today = CalendarDate.today();
        if (value.getYear() == today.getYear())
          return value.getMonth() - 1 == today.getMonth();
        else
          return value.getYear() - 1 == today.getYear() && value.getMonth() == 1 && today.getMonth() == 12;
      }

      case 19:
      {
        CalendarDate u = CalendarDate.today();
        if (value.getYear() == u.getYear())
          return Math.ceil(value.getMonth() / 3F) - 1 == Math.ceil(u.getMonth() / 3F);
        else
          return value.getYear() - 1 == u.getYear() && Math.ceil(value.getMonth() / 3F) == 1 && Math
            .ceil(u.getMonth() / 3F) == 4;
      }

      case 21:
        return value.getYear() - 1 == CalendarDate.today().getYear();

      case 23:
        return value.getMonth() >= 1 && value.getMonth() <= 3;

      case 24:
        return value.getMonth() >= 4 && value.getMonth() <= 6;

      case 25:
        return value.getMonth() >= 7 && value.getMonth() <= 9;

      case 26:
        return value.getMonth() >= 10 && value.getMonth() <= 20;

      // Codes 27, 28 and 30 test the current month, quarter and year, and 31 tests today. Code 32
      // matches the day after today, 34 the day before, and 33 dates this year up to today.
      case 27:
      {
        CalendarDate u = CalendarDate.today();
        return value.getYear() == u.getYear() && value.getMonth() == u.getMonth();
      }

      case 28:
      {
        CalendarDate u = CalendarDate.today();
        return value.getYear() == u.getYear() && Math.ceil(value.getMonth() / 3F) == Math.ceil(u.getMonth() / 3F);
      }

      case 30:
        return value.getYear() == CalendarDate.today().getYear();

      case 31:
      {
        CalendarDate u = CalendarDate.today();
        return value.getYear() == u.getYear() && value.getMonth() == u.getMonth() && value.getDay() == u.getDay();
      }

      case 32:
      {
        CalendarDate u = CalendarDate.today();
        CalendarDate w = value.shift(-1.0);
        return w.getYear() == u.getYear() && w.getMonth() == u.getMonth() && w.getDay() == u.getDay();
      }

      case 33:
      {
        CalendarDate u = CalendarDate.today();
        if (value.getYear() == u.getYear())
          return value.getMonth() < u.getMonth() || value.getMonth() == u.getMonth() && value.getDay() <= u.getDay();
        else
          return false;
      }

      case 34:
      {
        CalendarDate u = CalendarDate.today();
        CalendarDate w = value.shift(1.0);
        return w.getYear() == u.getYear() && w.getMonth() == u.getMonth() && w.getDay() == u.getDay();
      }
    }

    // Codes with no case here, such as 22, match every date.
    return true;
  }

  public int getType()
  {
    return type;
  }

  public void setType(int type)
  {
    this.type = type;
  }

  /**
   * Codes 0 and 1 store the column average in minValue, or 0 when no cells were counted. Codes 4,
   * 20 and 29 store the serials of the first and last day of the reference day's week (last week,
   * next week, this week), as matchesRecord and matchesValue test them: with serial 45000 and
   * week start 44998, min = 44998 and max = 45004. Other codes leave the bounds untouched.
   */
  void computeBounds(Worksheet sheet, int rowIndex, int fldIndex, int orderIndex)
  {
    if (type == 0 || type == 1)
    {
      // the bound is the average of the column range
      SumAggregator agg = new SumAggregator();
      // Feeds each cell of the range built from these indexes to agg.visit. Values 2, 4 and 9 give
      // an average of 5.
      sheet.findCellInRange(RangeBounds2.of(fldIndex, rowIndex, orderIndex, rowIndex), fldIndex, rowIndex, agg::visit, false, false);
      setMinValue((agg.getCount() == 0) ? 0D : agg.getSum() / agg.getCount());
      return;
    }

    CalendarDate today;
    if (type == 4)
      today = CalendarDate.today().shift(-7.0);
    else if (type == 20)
    {
      today = CalendarDate.today().shift(7.0);
    }
    else if (type == 29)
    {
      today = CalendarDate.today();
    }
    else
      return;

    // The week starts on Sunday (weekday 0): the tree holds no week-start setting.
    int stDay = 0;
    // Steps back (weekday - start + 7) % 7 days; the + 7 keeps the remainder non-negative. A
    // Sunday steps back 0 days.
    int dayBefore = (int) today.getSerial() - (today.getWeekday() - stDay + 7) % 7;
    setMinValue((double) dayBefore);
    setMaxValue((double) dayBefore + 6D);
  }

  void copyFrom(UrlResolver rf)
  {
    this.type = rf.type;
    this.maxValue = rf.maxValue;
    this.minValue = rf.minValue;
  }

  public void setMaxValue(Object maxValue)
  {
    this.maxValue = maxValue;
  }

  boolean matchesRecord(Worksheet sheet, FrameView view, int extraIndex, FrameEntry attr)
  {
    // Code 22 passes before anything is read, even with a negative extraIndex.
    if (type == 22)
      return true;
    if (extraIndex < 0)
      return false;
    double realValue = 0;
    FrameEntry resolved = view.readEntry(extraIndex, attr, 7);
    // Only entry types 1 and 6 give a number. Any other type leaves realValue at 0.
    if (resolved.type == 1)
      realValue = resolved.asDouble();
    else if (resolved.type == 6)
      realValue = ((Integer) resolved.value).intValue();

    if (type == 0)
      return realValue > ((Double) getMinValue()).doubleValue();

    if (type == 1)
      return realValue < ((Double) getMinValue()).doubleValue();

    if (type == 4 || type == 20 || type == 29)
    {
      // Truncating to the whole day keeps a time late on the last day in range: 45004.75 becomes
      // 45004 and passes a max of 45004.
      double d = (int) realValue;
      return d >= ((Double) minValue).doubleValue() && d <= ((Double) maxValue).doubleValue();
    }

    // The remaining codes turn the serial into a date using the workbook's 1904 setting.
    CalendarDate rd = MathUtil3
      .toDate(realValue, sheet.getWorkbook().getSettings().getSettings().isDate1904());
    return matchesDate(rd);
  }

  boolean matchesValue(Object value, boolean systemDate)
  {
    if (type == 22)
      return true;
    if (value == null)
      return false;
    FrameEntry attr = new FrameEntry();
    // assign returns true for a plain number. A value whose type is not 1 fails every code except
    // 22.
    boolean numericValue = attr.assign(value, false);
    if (attr.type != 1)
      return false;
    if (type == 0)
    {
      if (numericValue)
        return ((Double) attr.value).doubleValue() > ((Double) getMinValue()).doubleValue();
      return SerialDates.toSerial((CalendarDate) attr.value, systemDate) > ((Double) getMinValue()).doubleValue();
    }
    if (type == 1)
    {
      if (numericValue)
        return ((Double) attr.value).doubleValue() < ((Double) getMinValue()).doubleValue();
      return SerialDates.toSerial((CalendarDate) attr.value, systemDate) < ((Double) getMinValue()).doubleValue();
    }
    if (type == 4 || type == 20 || type == 29)
    {
      if (numericValue)
        return false;
      // computeBounds builds the week from 1900 serials, whatever the book's date system.
      double serial = (int) SerialDates.toSerial((CalendarDate) attr.value, false);
      return serial >= ((Double) minValue).doubleValue() && serial <= ((Double) maxValue).doubleValue();
    }
    // Date codes reject plain numbers here, unlike matchesRecord, which reads a number as a
    // serial.
    if (numericValue)
      return false;
    CalendarDate rd = (CalendarDate) attr.value;
    return matchesDate(rd);
  }

  public Object getMaxValue()
  {
    return maxValue;
  }

  public void setMinValue(Object minValue)
  {
    this.minValue = minValue;
  }

  public Object getMinValue()
  {
    return minValue;
  }
}
