package calendar;

/**
 * One month of the calendar's year list, as YearViewAdapter binds it.
 */
public class GroupDbUtils {
   public int year;
   public int month;

   public GroupDbUtils(int year, int month) {
      this.year = year;
      this.month = month;
   }

   public int getYear() {
      return year;
   }

   public int getMonth() {
      return month;
   }
}
