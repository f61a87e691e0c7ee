/*
 * Binds CeShiDetailActivity's views from a view tree into its fields and nulls them all in unbind.
 * The fields fall into three sets. Text views with MyProcess bars are paired by name: tvTizhong
 * with proTizhong, tvZhifang with proZhifang, tvQuzhizhong with proQuzhifang, and tvShuifen with
 * proShuifen. Five LinearLayout sections run from layYundongyuan to layYanzhongfeipang. Further
 * text views hold single values, and layLoad with proLoad forms its own group. Every lookup is
 * required and type-checked, so a layout missing one of these ids, or holding another view class,
 * fails at bind time rather than leaving a null field.
 */
package com.wh.taeranmofashaodds.tice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.view.MyProcess;

public class CeShiDetailActivity_ViewBinding implements Unbinder {
  private CeShiDetailActivity target;

  public CeShiDetailActivity_ViewBinding(CeShiDetailActivity target) {
    // The decor view is the root, so the activity's layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CeShiDetailActivity_ViewBinding(CeShiDetailActivity target, View source) {
    this.target = target;

    // Plain text fields come first, ahead of the paired value and bar views.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvTizhong = Utils.findRequiredViewAsType(source, R.id.tv_tizhong, "field 'tvTizhong'", TextView.class);
    // The MyProcess fields resolve to the app's own view class, so the layout must declare that
    // class under these ids.
    target.proTizhong = Utils.findRequiredViewAsType(source, R.id.pro_tizhong, "field 'proTizhong'", MyProcess.class);
    target.tvZhifang = Utils.findRequiredViewAsType(source, R.id.tv_zhifang, "field 'tvZhifang'", TextView.class);
    target.proZhifang = Utils.findRequiredViewAsType(source, R.id.pro_zhifang, "field 'proZhifang'", MyProcess.class);
    target.tvQuzhizhong = Utils.findRequiredViewAsType(source, R.id.tv_quzhizhong, "field 'tvQuzhizhong'", TextView.class);
    // tvQuzhizhong and proQuzhifang are bound as given here, under ids tv_quzhizhong and
    // pro_quzhifang.
    target.proQuzhifang = Utils.findRequiredViewAsType(source, R.id.pro_quzhifang, "field 'proQuzhifang'", MyProcess.class);
    target.tvShuifen = Utils.findRequiredViewAsType(source, R.id.tv_shuifen, "field 'tvShuifen'", TextView.class);
    target.proShuifen = Utils.findRequiredViewAsType(source, R.id.pro_shuifen, "field 'proShuifen'", MyProcess.class);
    // These five sections are bound as LinearLayout, so they must be LinearLayout in the layout,
    // not merely some ViewGroup.
    target.layYundongyuan = Utils.findRequiredViewAsType(source, R.id.lay_yundongyuan, "field 'layYundongyuan'", LinearLayout.class);
    target.layXianshou = Utils.findRequiredViewAsType(source, R.id.lay_xianshou, "field 'layXianshou'", LinearLayout.class);
    target.layJunyun = Utils.findRequiredViewAsType(source, R.id.lay_junyun, "field 'layJunyun'", LinearLayout.class);
    target.layFeipang = Utils.findRequiredViewAsType(source, R.id.lay_feipang, "field 'layFeipang'", LinearLayout.class);
    target.layYanzhongfeipang = Utils.findRequiredViewAsType(source, R.id.lay_yanzhongfeipang, "field 'layYanzhongfeipang'", LinearLayout.class);
    // Single-value text fields with no bar bound beside them.
    target.tvTizhilv = Utils.findRequiredViewAsType(source, R.id.tv_tizhilv, "field 'tvTizhilv'", TextView.class);
    target.tvNeizangzhifang = Utils.findRequiredViewAsType(source, R.id.tv_neizangzhifang, "field 'tvNeizangzhifang'", TextView.class);
    target.tvBmi = Utils.findRequiredViewAsType(source, R.id.tv_bmi, "field 'tvBmi'", TextView.class);
    target.tvJichudaixie = Utils.findRequiredViewAsType(source, R.id.tv_jichudaixie, "field 'tvJichudaixie'", TextView.class);
    target.tvShentinianling = Utils.findRequiredViewAsType(source, R.id.tv_shentinianling, "field 'tvShentinianling'", TextView.class);
    // The layLoad container and its proLoad bar are bound separately from the value sections.
    target.layLoad = Utils.findRequiredViewAsType(source, R.id.lay_load, "field 'layLoad'", LinearLayout.class);
    target.proLoad = Utils.findRequiredViewAsType(source, R.id.pro_load, "field 'proLoad'", MyProcess.class);
  }

  @Override
  public void unbind() {
    CeShiDetailActivity target = this.target;
    // Target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, in the same order; the two lists must be kept in
    // step when views are added.
    target.tvPhone = null;
    target.tvSex = null;
    target.tvAge = null;
    target.tvHeight = null;
    target.tvTizhong = null;
    target.proTizhong = null;
    target.tvZhifang = null;
    target.proZhifang = null;
    target.tvQuzhizhong = null;
    target.proQuzhifang = null;
    target.tvShuifen = null;
    target.proShuifen = null;
    target.layYundongyuan = null;
    target.layXianshou = null;
    target.layJunyun = null;
    target.layFeipang = null;
    target.layYanzhongfeipang = null;
    target.tvTizhilv = null;
    target.tvNeizangzhifang = null;
    target.tvBmi = null;
    target.tvJichudaixie = null;
    target.tvShentinianling = null;
    target.layLoad = null;
    target.proLoad = null;
  }
}
