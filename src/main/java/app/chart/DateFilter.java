package app.chart;

/**
 * Kind picks the precision: 0 day, 1 hour, 2 minute, 3 month, 4 second, 5 year.
 */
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

   public void setKind(int var1) {
      this.kind = var1;
   }

   void copyFrom(DateFilter var1) {
      this.kind = var1.kind;
      this.year = var1.year;
      this.month = var1.month;
      this.day = var1.day;
      this.hour = var1.hour;
      this.minute = var1.minute;
      this.second = var1.second;
   }

   boolean matches(CalendarDate var1) {
      switch(this.kind) {
      case 0:
         // Fields are stored as signed bytes and masked, so values up to 255 compare as unsigned;
         // the year is masked to 16 bits.
         return var1.getYear() == (this.year & '\uffff') && var1.getMonth() == (this.month & 255) && var1.getDay() == (this.day & 255);
      case 1:
         return var1.getYear() == (this.year & '\uffff') && var1.getMonth() == (this.month & 255) && var1.getDay() == (this.day & 255) && var1.getHour() == (this.hour & 255);
      case 2:
         return var1.getYear() == (this.year & '\uffff') && var1.getMonth() == (this.month & 255) && var1.getDay() == (this.day & 255) && var1.getHour() == (this.hour & 255) && var1.getMinute() == (this.minute & 255);
      case 3:
         return var1.getYear() == (this.year & '\uffff') && var1.getMonth() == (this.month & 255);
      case 4:
         return var1.getYear() == (this.year & '\uffff') && var1.getMonth() == (this.month & 255) && var1.getDay() == (this.day & 255) && var1.getHour() == (this.hour & 255) && var1.getMinute() == (this.minute & 255) && var1.getSecond() == (this.second & 255);
      case 5:
         return var1.getYear() == (this.year & '\uffff');
      // An unknown kind never matches.
      default:
         return false;
      }
   }

   public int getDay() {
      // Getters return the signed byte, so a value set to 200 reads back as -56 while matches
      // still compares 200.
      return this.day;
   }

   public void setDay(int var1) {
      this.day = (byte)var1;
   }

   public int getHour() {
      return this.hour;
   }

   public void setHour(int var1) {
      this.hour = (byte)var1;
   }

   public CalendarDate toDate() {
      switch(this.kind) {
      case 0:
         return new CalendarDate(this.year & '\uffff', this.month & 255, this.day & 255);
      case 1:
         return new CalendarDate(this.year & '\uffff', this.month & 255, this.day & 255, this.hour & 255, 0, 0);
      case 2:
         return new CalendarDate(this.year & '\uffff', this.month & 255, this.day & 255, this.hour & 255, this.minute & 255, 0);
      case 3:
         // Parts beyond the kind's precision are filled with day 1 or time 0.
         return new CalendarDate(this.year & '\uffff', this.month & 255, 1);
      case 4:
         return new CalendarDate(this.year & '\uffff', this.month & 255, this.day & 255, this.hour & 255, this.minute & 255, this.second & 255);
      case 5:
         return new CalendarDate(this.year & '\uffff', 1, 1);
      default:
         // An unknown kind gives an empty date.
         return CalendarDate.empty();
      }
   }

   public void setMinute(int var1) {
      this.minute = (byte)var1;
   }

   public int getMinute() {
      return this.minute;
   }

   public void setMonth(int var1) {
      this.month = (byte)var1;
   }

   public int getMonth() {
      return this.month;
   }

   public void setSecond(int var1) {
      this.second = (byte)var1;
   }

   public int getSecond() {
      return this.second;
   }

   public void setYear(int var1) {
      this.year = var1;
   }

   public int getYear() {
      return this.year;
   }
}
