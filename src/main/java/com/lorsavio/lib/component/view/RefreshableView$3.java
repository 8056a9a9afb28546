/*
 * Puts the header straight into the refreshing position without animation. It sets state 2,
 * applies margin 0 to the header and then calls onRefresh if a listener is set, ending where
 * RefreshingTask ends.
 */
package com.lorsavio.lib.component.view;

class RefreshableView$3
  implements Runnable
{
  RefreshableView this$0;

  public RefreshableView$3(RefreshableView this$0) { this.this$0 = this$0; }
  
  public void run()
  {
    RefreshableView.setState(this.this$0, 2);
    RefreshableView.prepareHeader(this.this$0);
    RefreshableView.headerParams(this.this$0).topMargin = 0;
    RefreshableView.headerView(this.this$0).setLayoutParams(RefreshableView.headerParams(this.this$0));
    if (RefreshableView.getPullListener(this.this$0) != null) {
      RefreshableView.getPullListener(this.this$0).onRefresh();
    }
  }
}
