/*
 * Shows a list of test report entries in a RecyclerView, one row per DataBean, and opens a detail
 * screen when a row is tapped. Each row holder first looks up its views, then fills them from the
 * bean. On a click it stores the bean in a shared static field before starting the detail
 * activity.
 */
package com.wh.taeranmofashaodds.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lemon.view.adapter.BaseViewHolder;
import cn.lemon.view.adapter.RecyclerAdapter;

import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.model.TiCeBaoGaoListM;
import com.wh.taeranmofashaodds.share.Params;
import com.wh.taeranmofashaodds.tice.CeShiDetailActivity;

public class TiCeBaoGaoListAdapter extends RecyclerAdapter<TiCeBaoGaoListM.DataBean> {
    private boolean isfirst = true;
    private Context context;

    public TiCeBaoGaoListAdapter(Context context) {
        super(context);
        // Kept so that row clicks can start the detail activity from this context.
        this.context = context;
    }

    @Override
    public BaseViewHolder<TiCeBaoGaoListM.DataBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(parent);
    }

    class ItemHolder extends BaseViewHolder<TiCeBaoGaoListM.DataBean> {
        TextView tv_date, tv_phone, tv_sex, tv_age, tv_height, tv_bmi, tv_weight, tv_quzhizhong, tv_shuifen;
        ImageView img_head;

        public ItemHolder(ViewGroup parent) {
            super(parent, R.layout.lay_ticebaogao_item);
        }

        @Override
        public void setData(TiCeBaoGaoListM.DataBean data) {
            super.setData(data);
            tv_date.setText(data.getBgcreatetime());
            // Only the exact value "男" selects the boy avatar; any other sex value gets the female
            // default.
            if (data.getBgsex().equals("男")) {
                img_head.setImageResource(R.mipmap.avator_boy_default);
            } else {
                img_head.setImageResource(R.mipmap.avator_femail_default);
            }
            tv_phone.setText(data.getBgphone());
            tv_sex.setText(data.getBgsex());
            tv_age.setText(data.getBgage());
            // Units are appended as plain text, so a height of "170" shows as "170CM" and a weight
            // of "65" as "65kg".
            tv_height.setText(data.getBgheight() + "CM");
            tv_bmi.setText(data.getBgbmi());
            tv_weight.setText(data.getBgzhong() + "kg");
            tv_quzhizhong.setText(data.getBgquzhitizhong() + "kg");
            tv_shuifen.setText(data.getBgshuifen() + "kg");
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            // setData reads these fields, so they must be filled here before any bean is bound;
            // the weight view is looked up by R.id.tv_zhong.
            tv_date = (TextView) findViewById(R.id.tv_date);
            img_head = (ImageView) findViewById(R.id.img_head);
            tv_phone = (TextView) findViewById(R.id.tv_phone);
            tv_sex = (TextView) findViewById(R.id.tv_sex);
            tv_age = (TextView) findViewById(R.id.tv_age);
            tv_height = (TextView) findViewById(R.id.tv_height);
            tv_bmi = (TextView) findViewById(R.id.tv_bmi);
            tv_weight = (TextView) findViewById(R.id.tv_zhong);
            tv_quzhizhong = (TextView) findViewById(R.id.tv_quzhizhong);
            tv_shuifen = (TextView) findViewById(R.id.tv_shuifen);
        }

        @Override
        public void onItemViewClick(TiCeBaoGaoListM.DataBean data) {
            super.onItemViewClick(data);
            // The intent carries no extras; the tapped bean goes through the static
            // Params.Temp_BaoGao field, set first so it is in place when the new activity starts.
            Params.Temp_BaoGao = data;
            context.startActivity(new Intent(context, CeShiDetailActivity.class));
        }

    }
}
