// Stand-in for com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge of SwipeRecyclerView 1.x (the
// served copy is built on the old support library): the pressed menu button, and a way to close its
// menu.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {
    private final SwipeMenuRecyclerView recyclerView;
    private final int position;

    SwipeMenuBridge(SwipeMenuRecyclerView recyclerView, int position) {
        this.recyclerView = recyclerView;
        this.position = position;
    }

    /** Index of the pressed button in its menu. */
    public int getPosition() {
        return position;
    }

    public void closeMenu() {
        recyclerView.smoothCloseMenu();
    }
}
