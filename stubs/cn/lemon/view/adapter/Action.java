/*
 * Stand-in for RefreshRecyclerView (cn.lemon.view), which is not served here: what RefreshRecyclerView
 * runs when the list is pulled to refresh or scrolled to its end.
 */
package cn.lemon.view.adapter;

public interface Action {
    void onAction();
}
