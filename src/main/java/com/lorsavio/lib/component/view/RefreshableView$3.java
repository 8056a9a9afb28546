package com.lorsavio.lib.component.view;

/**
 * Starts a refresh at once. It sets state 2, shows the header fully at margin 0, and calls
 * onRefresh on the thread that runs this Runnable.
 */
class RefreshableView$3
  implements Runnable
{
  RefreshableView this$0;

  public RefreshableView$3(RefreshableView this$0) {}
  
  public void run()
  {
    RefreshableView.setState(null, 2);
    RefreshableView.prepareHeader(null);
    RefreshableView.headerParams(null).topMargin = 0;
    RefreshableView.headerView(null).setLayoutParams(RefreshableView.headerParams(null));
    if (RefreshableView.getPullListener(null) != null) {
      RefreshableView.getPullListener(null).onRefresh();
    }
  }
}
