/*
 * RecyclerView adapter that shows one year view per list item in a calendar. Each holder's view is
 * created by reflection from the year view class named in the shared CalendarViewDelegate, and the
 * holder passes that same delegate to setup. Binding then initialises the view with the item's
 * year and month and measures it to the stored item size. setCalendarConfig must be called before
 * any holder is created, and setItemSize before binding, or the width and height stay 0.
 */
package calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.YearView;
import com.haibin.calendarview.BaseRecyclerAdapter;
import com.haibin.calendarview.CalendarViewDelegate;

public final class YearViewAdapter extends BaseRecyclerAdapter {
   public CalendarViewDelegate calendarConfig;
   public int itemHeight;
   public int itemWidth;

   public YearViewAdapter(Context context) {
      super(context);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
      // Items must be GroupDbUtils instances; anything else throws ClassCastException.
      this.bindYearView(holder, (GroupDbUtils)item, position);
   }

   @Override
   public RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
      YearView yearView;
      try {
         // The configured class needs a public constructor taking only a Context. If reflection
         // fails, the stack trace is printed and the holder is given a null view.
         yearView = (YearView)this.calendarConfig.getYearViewClass().getConstructor(Context.class).newInstance(this.mContext);
         // -1 is MATCH_PARENT, so each year view fills its cell in both directions.
         yearView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
      } catch (Exception e) {
         e.printStackTrace();
         yearView = null;
      }

      return new YearViewAdapter.YearViewHolder(yearView, this.calendarConfig);
   }

   public void bindYearView(RecyclerView.ViewHolder holder, GroupDbUtils item, int position) {
      YearView yearView = ((YearViewAdapter.YearViewHolder)holder).yearView;
      yearView.init(item.getYear(), item.getMonth());
      yearView.measureSize(this.itemWidth, this.itemHeight);
   }

   public final void setCalendarConfig(CalendarViewDelegate calendarConfig) {
      this.calendarConfig = calendarConfig;
   }

   public final void setItemSize(int itemWidth, int itemHeight) {
      this.itemWidth = itemWidth;
      this.itemHeight = itemHeight;
   }

   public static class YearViewHolder extends RecyclerView.ViewHolder {
      public YearView yearView;

      public YearViewHolder(View view, CalendarViewDelegate calendarConfig) {
         super(view);
         this.yearView = (YearView)view;
         this.yearView.setup(calendarConfig);
      }
   }
}
