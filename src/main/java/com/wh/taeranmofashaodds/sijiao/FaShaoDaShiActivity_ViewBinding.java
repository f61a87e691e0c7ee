/*
 * Connects FaShaoDaShiActivity's view fields to the views in its layout and later disconnects
 * them. The constructor looks up each id under a root view with ButterKnife's
 * Utils.findRequiredViewAsType and writes the result into the matching activity field. unbind
 * nulls every one of those fields again. The fields are only usable between construction and
 * unbind, and a second unbind throws.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weigan.loopview.LoopView;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.camera.LensEnginePreview;
import com.wh.taeranmofashaodds.overlay.GraphicOverlay;

public class FaShaoDaShiActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private FaShaoDaShiActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or the required lookups below fail.
   */
  public FaShaoDaShiActivity_ViewBinding(FaShaoDaShiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: if an id is missing under source or the view has another type,
   * ButterKnife throws an exception naming the quoted field, and fields assigned before that line
   * stay set.
   */
  public FaShaoDaShiActivity_ViewBinding(FaShaoDaShiActivity target, View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextClock.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.layZuoshousetting = Utils.findRequiredViewAsType(source, R.id.lay_zuoshousetting, "field 'layZuoshousetting'", LinearLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.layYoushousetting = Utils.findRequiredViewAsType(source, R.id.lay_youshousetting, "field 'layYoushousetting'", LinearLayout.class);
    target.tvZuoyoutag = Utils.findRequiredViewAsType(source, R.id.tv_zuoyoutag, "field 'tvZuoyoutag'", TextView.class);
    target.layDingshi = Utils.findRequiredViewAsType(source, R.id.lay_dingshi, "field 'layDingshi'", LinearLayout.class);
    target.layDianliuqiangdu = Utils.findRequiredViewAsType(source, R.id.lay_dianliuqiangdu, "field 'layDianliuqiangdu'", LinearLayout.class);
    target.layDianliumoshi = Utils.findRequiredViewAsType(source, R.id.lay_dianliumoshi, "field 'layDianliumoshi'", LinearLayout.class);
    target.layZhendongqiangdu = Utils.findRequiredViewAsType(source, R.id.lay_zhendongqiangdu, "field 'layZhendongqiangdu'", LinearLayout.class);
    target.layZhendongmoshi = Utils.findRequiredViewAsType(source, R.id.lay_zhendongmoshi, "field 'layZhendongmoshi'", LinearLayout.class);
    target.layDengguang = Utils.findRequiredViewAsType(source, R.id.lay_dengguang, "field 'layDengguang'", LinearLayout.class);
    target.loopView = Utils.findRequiredViewAsType(source, R.id.loopView, "field 'loopView'", LoopView.class);
    target.laySwitch = Utils.findRequiredViewAsType(source, R.id.lay_switch, "field 'laySwitch'", LinearLayout.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
    target.layJian = Utils.findRequiredViewAsType(source, R.id.lay_jian, "field 'layJian'", LinearLayout.class);
    target.layJia = Utils.findRequiredViewAsType(source, R.id.lay_jia, "field 'layJia'", LinearLayout.class);
    target.layExit = Utils.findRequiredViewAsType(source, R.id.lay_exit, "field 'layExit'", LinearLayout.class);
    target.tvShengyu = Utils.findRequiredViewAsType(source, R.id.tv_shengyu, "field 'tvShengyu'", TextView.class);
    // faceOverlay and preview use the same ids, face_overlay and preview, that
    // Main3Activity_ViewBinding looks up, so each activity's layout must declare both.
    target.faceOverlay = Utils.findRequiredViewAsType(source, R.id.face_overlay, "field 'faceOverlay'", GraphicOverlay.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", LensEnginePreview.class);
    target.tvDianliuqiangdu = Utils.findRequiredViewAsType(source, R.id.tv_dianliuqiangdu, "field 'tvDianliuqiangdu'", TextView.class);
    target.tvDianliumoshi = Utils.findRequiredViewAsType(source, R.id.tv_dianliumoshi, "field 'tvDianliumoshi'", TextView.class);
    target.tvZhendongqiangdu = Utils.findRequiredViewAsType(source, R.id.tv_zhendongqiangdu, "field 'tvZhendongqiangdu'", TextView.class);
    // The field is tv_Zhendongmoshi while the id is tv_zhendongmoshi; the quoted text must name
    // the field, because it only feeds the error message.
    target.tv_Zhendongmoshi = Utils.findRequiredViewAsType(source, R.id.tv_zhendongmoshi, "field 'tv_Zhendongmoshi'", TextView.class);
    target.tvDengguang = Utils.findRequiredViewAsType(source, R.id.tv_dengguang, "field 'tvDengguang'", TextView.class);
    target.tvDaojishi = Utils.findRequiredViewAsType(source, R.id.tv_daojishi, "field 'tvDaojishi'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying the field to a local first lets the views be cleared through the local while
    // this.target already reads null.
    FaShaoDaShiActivity target = this.target;
    // A second call, or any call after the target was cleared, throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields read null, so activity code that uses them after
    // unbind gets a NullPointerException.
    target.tvDate = null;
    target.tvLeft = null;
    target.layZuoshousetting = null;
    target.tvRight = null;
    target.layYoushousetting = null;
    target.tvZuoyoutag = null;
    target.layDingshi = null;
    target.layDianliuqiangdu = null;
    target.layDianliumoshi = null;
    target.layZhendongqiangdu = null;
    target.layZhendongmoshi = null;
    target.layDengguang = null;
    target.loopView = null;
    target.laySwitch = null;
    target.tvData = null;
    target.layJian = null;
    target.layJia = null;
    target.layExit = null;
    target.tvShengyu = null;
    target.faceOverlay = null;
    target.preview = null;
    target.tvDianliuqiangdu = null;
    target.tvDianliumoshi = null;
    target.tvZhendongqiangdu = null;
    target.tv_Zhendongmoshi = null;
    target.tvDengguang = null;
    target.tvDaojishi = null;
  }
}
