/*
 * Holds a date or time pattern whose kind decides which fields count, and either tests a
 * CalendarDate against it or builds a CalendarDate from it. The year is kept as an int and the
 * other fields as bytes. matches and toDate mask the year to 16 bits and the rest to 8 bits, so a
 * field stored as (byte)200 still compares as 200. Kind 5 uses the year only, 3 adds the month, 0
 * the day, 1 the hour, 2 the minute and 4 the second. Any other kind never matches and converts to
 * an empty date.
 */
package app.chart;

public class DateFilter {
   private int kind;
   private int year;
   private byte month;
   private byte day;
   private byte hour;
   private byte minute;
   private byte second;

   DateFilter() {
   }

   public int getKind() {
      return this.kind;
   }

   public void setKind(int value) {
      this.kind = value;
   }

   /**
    * Copies the kind along with every field, so the copy matches exactly the dates this filter
    * matches.
    */
   void copyFrom(DateFilter other) {
      this.kind = other.kind;
      this.year = other.year;
      this.month = other.month;
      this.day = other.day;
      this.hour = other.hour;
      this.minute = other.minute;
      this.second = other.second;
   }

   /**
    * Compares only the fields the kind covers. For example, kind 3 with month 5 matches any day
    * and time in May of the stored year.
    */
   boolean matches(CalendarDate date) {
      switch(this.kind) {
      case 0:
         return date.getYear() == (this.year & '\uffff') && date.getMonth() == (this.month & 255) && date.getDay() == (this.day & 255);
      case 1:
         return date.getYear() == (this.year & '\uffff') && date.getMonth() == (this.month & 255) && date.getDay() == (this.day & 255) && date.getHour() == (this.hour & 255);
      case 2:
         return date.getYear() == (this.year & '\uffff') && date.getMonth() == (this.month & 255) && date.getDay() == (this.day & 255) && date.getHour() == (this.hour & 255) && date.getMinute() == (this.minute & 255);
      case 3:
         return date.getYear() == (this.year & '\uffff') && date.getMonth() == (this.month & 255);
      case 4:
         return date.getYear() == (this.year & '\uffff') && date.getMonth() == (this.month & 255) && date.getDay() == (this.day & 255) && date.getHour() == (this.hour & 255) && date.getMinute() == (this.minute & 255) && date.getSecond() == (this.second & 255);
      case 5:
         return date.getYear() == (this.year & '\uffff');
      default:
         return false;
      }
   }

   public int getDay() {
      return this.day;
   }

   public void setDay(int value) {
      // Values 128 to 255 are stored as negative bytes. matches and toDate undo this with the 255
      // mask, but getDay returns the signed value.
      this.day = (byte)value;
   }

   public int getHour() {
      return this.hour;
   }

   public void setHour(int value) {
      this.hour = (byte)value;
   }

   /**
    * Fields outside the kind get fixed fillers: day 1 for kind 3, month and day 1 for kind 5, and
    * zero for unused hour, minute and second.
    */
   public CalendarDate toDate() {
      switch(this.kind) {
      case 0:
         return new CalendarDate(this.year & '\uffff', this.month & 255, this.day & 255);
      case 1:
         return new CalendarDate(this.year & '\uffff', this.month & 255, this.day & 255, this.hour & 255, 0, 0);
      case 2:
         return new CalendarDate(this.year & '\uffff', this.month & 255, this.day & 255, this.hour & 255, this.minute & 255, 0);
      case 3:
         return new CalendarDate(this.year & '\uffff', this.month & 255, 1);
      case 4:
         return new CalendarDate(this.year & '\uffff', this.month & 255, this.day & 255, this.hour & 255, this.minute & 255, this.second & 255);
      case 5:
         return new CalendarDate(this.year & '\uffff', 1, 1);
      default:
         return CalendarDate.empty();
      }
   }

   public void setMinute(int value) {
      this.minute = (byte)value;
   }

   public int getMinute() {
      return this.minute;
   }

   public void setMonth(int value) {
      this.month = (byte)value;
   }

   public int getMonth() {
      return this.month;
   }

   public void setSecond(int value) {
      this.second = (byte)value;
   }

   public int getSecond() {
      return this.second;
   }

   public void setYear(int value) {
      this.year = value;
   }

   public int getYear() {
      return this.year;
   }
}
