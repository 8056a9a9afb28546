// Stand-in for com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener of SwipeRecyclerView 1.x
// (the served copy is built on the old support library): told which menu button of which row was
// pressed.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
