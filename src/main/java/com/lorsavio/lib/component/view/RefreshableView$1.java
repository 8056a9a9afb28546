/*
 * Wraps a caller's item-click listener for RefreshableView and drops clicks on the last row while
 * show-more is enabled.
 */
package com.lorsavio.lib.component.view;

import android.view.View;
import android.widget.AdapterView;

class RefreshableView$1
  implements AdapterView.OnItemClickListener
{
  RefreshableView this$0;
  final AdapterView.OnItemClickListener val$lis;

  public RefreshableView$1(RefreshableView this$0, AdapterView.OnItemClickListener paramOnItemClickListener)
  {
    this.this$0 = this$0;
    val$lis = paramOnItemClickListener;
  }
  
  /**
   * With 21 items, position 20 is swallowed and positions 0 to 19 are forwarded.
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // clicks on the trailing "show more" row are not forwarded
    if ((RefreshableView.isShowMoreEnabled(this$0)) && (position >= parent.getCount() - 1)) {
      return;
    }
    val$lis.onItemClick(parent, view, position, id);
  }
}
