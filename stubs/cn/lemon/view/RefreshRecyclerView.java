/*
 * Stand-in for RefreshRecyclerView (cn.lemon.view), which is not served here: a RecyclerView inside a
 * SwipeRefreshLayout. Pulling down runs the refresh actions; showing the list's end (scrolled there, or
 * laid out with nothing further to scroll) runs the load-more action once, until dismissSwipeRefresh or
 * showNoMore says the load is over; showNoMore stops load-more until the next refresh.
 */
package cn.lemon.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import cn.lemon.view.adapter.Action;

public class RefreshRecyclerView extends SwipeRefreshLayout {
    private final RecyclerView recyclerView;
    private final List<Action> refreshActions = new ArrayList<>();
    private Action loadMoreAction;
    private boolean noMore;
    private boolean loading;

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(() -> {
            noMore = false;
            loading = false;
            for (Action action : refreshActions) {
                action.onAction();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.Adapter<?> adapter = view.getAdapter();
                if (loadMoreAction != null && !noMore && !loading && !isRefreshing() && adapter != null
                        && adapter.getItemCount() > 0 && !view.canScrollVertically(1)) {
                    loading = true;
                    loadMoreAction.onAction();
                }
            }
        });
    }

    public void setSwipeRefreshColors(int... colors) {
        setColorSchemeColors(colors);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLoadMoreAction(Action action) {
        loadMoreAction = action;
    }

    public void addRefreshAction(Action action) {
        refreshActions.add(action);
    }

    public void dismissSwipeRefresh() {
        setRefreshing(false);
        loading = false;
    }

    public void showNoMore() {
        noMore = true;
        loading = false;
    }
}
