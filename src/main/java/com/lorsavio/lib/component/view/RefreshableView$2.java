/*
 * Runnable that, when run, applies the adapter captured at construction to its RefreshableView
 * through setAdapterInternal.
 */
package com.lorsavio.lib.component.view;

import android.widget.ListAdapter;

class RefreshableView$2
  implements Runnable
{
  RefreshableView this$0;
  final ListAdapter val$adapter;

  public RefreshableView$2(RefreshableView this$0, ListAdapter paramListAdapter)
  {
    this.this$0 = this$0;
    val$adapter = paramListAdapter;
  }
  
  public void run()
  {
    RefreshableView.setAdapterInternal(this$0, val$adapter);
  }
}
