/*
 * Drives a pull-to-refresh header at the top of a LinearLayout by animating the header's top
 * margin with two AsyncTasks. RefreshingTask slides the margin down to 0 in steps of 20, sets
 * state 2 and calls onRefresh. HideHeaderTask slides the margin down to headerHeight and sets
 * state 3. Access to the header, state, listener and adapter goes through static accessors, which
 * the companion classes also use.
 */
package com.lorsavio.lib.component.view;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public abstract class RefreshableView
  extends LinearLayout
  implements View.OnTouchListener
{
  public static View headerView(RefreshableView view)
  {
    throw null;
  }

  public static ViewGroup.MarginLayoutParams headerParams(RefreshableView view)
  {
    throw null;
  }

  public static int headerHeight(RefreshableView view)
  {
    throw null;
  }

  public static boolean isShowMoreEnabled(RefreshableView view)
  {
    throw null;
  }

  public static PullToHandleListener getPullListener(RefreshableView view)
  {
    throw null;
  }

  public static void setState(RefreshableView view, int state)
  {
    throw null;
  }

  public static void setAdapterInternal(RefreshableView view, ListAdapter adapter)
  {
    throw null;
  }

  public static void pause(RefreshableView view, int millis)
  {
    throw null;
  }

  public static void prepareHeader(RefreshableView view)
  {
    throw null;
  }

  protected RefreshableView() { super(null); }
  /**
   * onRefresh is called once the header has settled at margin 0 in state 2.
   */
  public static abstract interface PullToHandleListener
  {
    public abstract void onRefresh();
    
    public abstract void onShowMore();
  }
  
  public class RefreshingTask
    extends AsyncTask<Void, Integer, Void>
  {
    private RefreshingTask() {}
    
    /**
     * Runs on the UI thread for each published margin and applies it to the header's layout
     * params.
     */
    @Override
    public void onProgressUpdate(Integer... topMargin)
    {
      RefreshableView.prepareHeader(RefreshableView.this);
      RefreshableView.headerParams(RefreshableView.this).topMargin = topMargin[0];
      RefreshableView.headerView(RefreshableView.this).setLayoutParams(RefreshableView.headerParams(RefreshableView.this));
    }
    
    /**
     * Runs on a worker thread, so the onRefresh call below also runs off the UI thread. From
     * margin 65 it publishes 45, 25 and 5, pausing 10 ms after each. It breaks at -15, then sets
     * state 2 and publishes 0 so the header settles exactly at 0.
     */
    @Override
    public Void doInBackground(Void... params)
    {
      int topMargin = RefreshableView.headerParams(RefreshableView.this).topMargin;
      for (;;)
      {
        topMargin -= 20;
        if (topMargin <= 0)
        {
          break;
        }
        publishProgress(new Integer[] { Integer.valueOf(topMargin) });
        RefreshableView.pause(RefreshableView.this, 10);
      }
      RefreshableView.setState(RefreshableView.this, 2);
      publishProgress(new Integer[] { Integer.valueOf(0) });
      if (RefreshableView.getPullListener(RefreshableView.this) != null) {
        RefreshableView.getPullListener(RefreshableView.this).onRefresh();
      }
      return null;
    }
  }
  
  public class HideHeaderTask
    extends AsyncTask<Void, Integer, Integer>
  {
    private HideHeaderTask() {}
    
    /**
     * From margin 0 with headerHeight -60, it publishes -20 and -40. The next step is clamped to
     * -60 and returned without being published, and onPostExecute applies it.
     */
    @Override
    public Integer doInBackground(Void... params)
    {
      int topMargin = RefreshableView.headerParams(RefreshableView.this).topMargin;
      for (;;)
      {
        topMargin -= 20;
        if (topMargin <= RefreshableView.headerHeight(RefreshableView.this))
        {
          topMargin = RefreshableView.headerHeight(RefreshableView.this);
          break;
        }
        publishProgress(new Integer[] { Integer.valueOf(topMargin) });
        RefreshableView.pause(RefreshableView.this, 10);
      }
      return Integer.valueOf(topMargin);
    }
    
    @Override
    public void onProgressUpdate(Integer... topMargin)
    {
      RefreshableView.headerParams(RefreshableView.this).topMargin = topMargin[0];
      RefreshableView.headerView(RefreshableView.this).setLayoutParams(RefreshableView.headerParams(RefreshableView.this));
    }
    
    /**
     * Applies the clamped margin on the UI thread, then marks state 3.
     */
    @Override
    public void onPostExecute(Integer topMargin)
    {
      RefreshableView.headerParams(RefreshableView.this).topMargin = topMargin.intValue();
      RefreshableView.headerView(RefreshableView.this).setLayoutParams(RefreshableView.headerParams(RefreshableView.this));
      RefreshableView.setState(RefreshableView.this, 3);
    }
  }
}
