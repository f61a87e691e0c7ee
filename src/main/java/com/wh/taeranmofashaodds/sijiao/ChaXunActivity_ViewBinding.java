/*
 * Connects ChaXunActivity's view fields to views in its layout and later clears them. The
 * one-argument constructor searches the activity window's decor view, while the two-argument one
 * fills each field from the given root. unbind resets every field to null so the activity no
 * longer holds those views.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wh.taeranmofashaodds.R;

import lecho.lib.hellocharts.view.LineChartView;

public class ChaXunActivity_ViewBinding implements Unbinder {
  private ChaXunActivity target;

  public ChaXunActivity_ViewBinding(ChaXunActivity target) {
    // Uses the whole window's decor view as the search root, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ChaXunActivity_ViewBinding(ChaXunActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view is not of the stated class.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.btnChaXun = Utils.findRequiredViewAsType(source, R.id.btn_chaxun, "field 'btnChaXun'", Button.class);
    target.tvFuWu = Utils.findRequiredViewAsType(source, R.id.tv_fuwu, "field 'tvFuWu'", TextView.class);
    target.tvTiZhong = Utils.findRequiredViewAsType(source, R.id.tv_tizhong, "field 'tvTiZhong'", TextView.class);
    target.tvFuWuTag = Utils.findRequiredViewAsType(source, R.id.tv_fuwutag, "field 'tvFuWuTag'", TextView.class);
    target.tvTiZhongTag = Utils.findRequiredViewAsType(source, R.id.tv_tizhongtag, "field 'tvTiZhongTag'", TextView.class);
    target.lvFuwulist = Utils.findRequiredViewAsType(source, R.id.lv_fuwulist, "field 'lvFuwulist'", ListView.class);
    target.CPULineChart1 = Utils.findRequiredViewAsType(source, R.id.CPULineChart1, "field 'CPULineChart1'", LineChartView.class);
    target.CPULineChart2 = Utils.findRequiredViewAsType(source, R.id.CPULineChart2, "field 'CPULineChart2'", LineChartView.class);
    target.tvTag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'tvTag1'", TextView.class);
    target.tvTag2 = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field 'tvTag2'", TextView.class);
  }

  @Override
  public void unbind() {
    ChaXunActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding itself no longer references the activity.
    this.target = null;

    target.etPhone = null;
    target.btnChaXun = null;
    target.tvFuWu = null;
    target.tvTiZhong = null;
    target.tvFuWuTag = null;
    target.tvTiZhongTag = null;
    target.lvFuwulist = null;
    target.CPULineChart1 = null;
    target.CPULineChart2 = null;
    target.tvTag1 = null;
    target.tvTag2 = null;
  }
}
