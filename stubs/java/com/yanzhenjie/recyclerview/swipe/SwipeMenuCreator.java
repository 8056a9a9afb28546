// Stand-in for com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator of SwipeRecyclerView 1.x (the
// served copy is built on the old support library): fills the menus of a row of the given type.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
