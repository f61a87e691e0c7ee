/*
 * Adapts a list of FuWuLogM.DataBean records to an AdapterView, building each row as a plain
 * TextView in code instead of inflating a layout.
 */
package com.wh.taeranmofashaodds.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.taeranmofashaodds.model.FuWuLogM;

import java.util.List;

/**
 * 服务记录列表：每行一条记录，显示时间和内容
 */
public class FuWuLogAdapter extends BaseAdapter {
    private Context context;
    private List<FuWuLogM.DataBean> list;

    public FuWuLogAdapter(Context context, List<FuWuLogM.DataBean> list) {
        this.context = context;
        // Kept by reference, so it must not be null, and changes to the caller's list appear after
        // notifyDataSetChanged.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        // Size and padding are set only on a new view because a recycled one already has them;
        // 10dp becomes 30 pixels at density 3.
        if (tv == null) {
            tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            tv.setPadding(pad, pad, pad, pad);
        }
        FuWuLogM.DataBean data = list.get(position);
        // A missing field prints as "null" beside the other.
        tv.setText(data.getCreate_time() + "    " + data.getRemark());
        return tv;
    }
}
