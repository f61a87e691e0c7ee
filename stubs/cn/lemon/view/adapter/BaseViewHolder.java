/*
 * Stand-in for RefreshRecyclerView (cn.lemon.view), which is not served here: a row inflated from a
 * layout; onInitializeView runs once the row is made (look up its views there), setData with each item
 * shown, onItemViewClick with the row's item when the row is tapped.
 */
package cn.lemon.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private T data;

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        onInitializeView();
        itemView.setOnClickListener(v -> onItemViewClick(data));
    }

    /** Hook: subclasses find their views here. */
    public void onInitializeView() {
    }

    public void setData(T data) {
        this.data = data;
    }

    /** Hook: subclasses act on a tap of this row. */
    public void onItemViewClick(T data) {
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
