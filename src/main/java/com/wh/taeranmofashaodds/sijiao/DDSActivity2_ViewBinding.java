/*
 * Wires a DDSActivity2 to the views of its window. The constructor finds each required view by
 * resource id, casts it to the field's widget type and assigns it directly to the activity, and
 * unbind() sets every one of those fields back to null. Layout containers, labels, images, a
 * TextClock, a LoopView and the camera preview with its overlay all go through the same lookup
 * helper, so any missing id or wrong type fails the whole bind with one exception. The only state
 * kept is the target reference, which ties the binding to one activity until unbind() drops it.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weigan.loopview.LoopView;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.camera.LensEnginePreview;
import com.wh.taeranmofashaodds.overlay.GraphicOverlay;

public class DDSActivity2_ViewBinding implements Unbinder {
  /**
   * Set by the two-argument constructor and reset to null by unbind(); a null value is how a
   * repeated unbind is detected.
   */
  private DDSActivity2 target;

  public DDSActivity2_ViewBinding(DDSActivity2 target) {
    // Uses the activity's decor view as the search root, so the content view must be set first;
    // otherwise the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public DDSActivity2_ViewBinding(DDSActivity2 target, View source) {
    this.target = target;

    // The quoted string only labels the field in the exception message. The cast class must match
    // what the layout inflates for this id, here a TextClock, or the call throws
    // IllegalStateException.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextClock.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    // Views are assigned one at a time in this order, so an exception part way leaves the earlier
    // fields set and the later ones untouched.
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
    // The ids ending in 1 are looked up separately from their unsuffixed counterparts, so the
    // layout has to contain both sets for binding to succeed.
    target.layDianliuqiangdu1 = Utils.findRequiredViewAsType(source, R.id.lay_dianliuqiangdu1, "field 'layDianliuqiangdu1'", LinearLayout.class);
    target.layDianliumoshi1 = Utils.findRequiredViewAsType(source, R.id.lay_dianliumoshi1, "field 'layDianliumoshi1'", LinearLayout.class);
    target.layZhendongqiangdu1 = Utils.findRequiredViewAsType(source, R.id.lay_zhendongqiangdu1, "field 'layZhendongqiangdu1'", LinearLayout.class);
    target.layZhendongmoshi1 = Utils.findRequiredViewAsType(source, R.id.lay_zhendongmoshi1, "field 'layZhendongmoshi1'", LinearLayout.class);
    target.layDengguang1 = Utils.findRequiredViewAsType(source, R.id.lay_dengguang1, "field 'layDengguang1'", LinearLayout.class);
    // Library and app view classes such as LoopView, GraphicOverlay and LensEnginePreview are
    // found and cast exactly like platform widgets; the layout must declare these exact classes or
    // subclasses of them.
    target.loopView = Utils.findRequiredViewAsType(source, R.id.loopView, "field 'loopView'", LoopView.class);
    target.laySwitch = Utils.findRequiredViewAsType(source, R.id.lay_switch, "field 'laySwitch'", LinearLayout.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
    target.layJian = Utils.findRequiredViewAsType(source, R.id.lay_jian, "field 'layJian'", LinearLayout.class);
    target.layJia = Utils.findRequiredViewAsType(source, R.id.lay_jia, "field 'layJia'", LinearLayout.class);
    target.layExit = Utils.findRequiredViewAsType(source, R.id.lay_exit, "field 'layExit'", LinearLayout.class);
    target.tvShengyu = Utils.findRequiredViewAsType(source, R.id.tv_shengyu, "field 'tvShengyu'", TextView.class);
    target.faceOverlay = Utils.findRequiredViewAsType(source, R.id.face_overlay, "field 'faceOverlay'", GraphicOverlay.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", LensEnginePreview.class);
    target.tvDianliuqiangdu = Utils.findRequiredViewAsType(source, R.id.tv_dianliuqiangdu, "field 'tvDianliuqiangdu'", TextView.class);
    target.tvDianliumoshi = Utils.findRequiredViewAsType(source, R.id.tv_dianliumoshi, "field 'tvDianliumoshi'", TextView.class);
    target.tvZhendongqiangdu = Utils.findRequiredViewAsType(source, R.id.tv_zhendongqiangdu, "field 'tvZhendongqiangdu'", TextView.class);
    // The description uses the field name exactly as declared, underscore included, so an error
    // message points at tv_Zhendongmoshi.
    target.tv_Zhendongmoshi = Utils.findRequiredViewAsType(source, R.id.tv_zhendongmoshi, "field 'tv_Zhendongmoshi'", TextView.class);
    target.tvDengguang = Utils.findRequiredViewAsType(source, R.id.tv_dengguang, "field 'tvDengguang'", TextView.class);
    target.tvDaojishi = Utils.findRequiredViewAsType(source, R.id.tv_daojishi, "field 'tvDaojishi'", TextView.class);
    target.tvDianliuqiangdutag = Utils.findRequiredViewAsType(source, R.id.tv_dianliuqiangdutag, "field 'tvDianliuqiangdutag'", TextView.class);
    target.tvDianliumoshitag = Utils.findRequiredViewAsType(source, R.id.tv_dianliumoshitag, "field 'tvDianliumoshitag'", TextView.class);
    target.tvZhendongqiangdutag = Utils.findRequiredViewAsType(source, R.id.tv_zhendongqiangdutag, "field 'tvZhendongqiangdutag'", TextView.class);
    target.tv_Zhendongmoshitag = Utils.findRequiredViewAsType(source, R.id.tv_zhendongmoshitag, "field 'tv_Zhendongmoshitag'", TextView.class);
    target.tvDengguangtag = Utils.findRequiredViewAsType(source, R.id.tv_dengguangtag, "field 'tvDengguangtag'", TextView.class);
    // Despite its prefix, tvSwitch is cast to ImageView, so the activity field must be an
    // ImageView or a supertype of it.
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tvSwitch'", ImageView.class);
    target.tvExit = Utils.findRequiredViewAsType(source, R.id.tv_exit, "field 'tvExit'", TextView.class);
    target.tvJia = Utils.findRequiredViewAsType(source, R.id.tv_jia, "field 'tvJia'", TextView.class);
    target.tvJian = Utils.findRequiredViewAsType(source, R.id.tv_jian, "field 'tvJian'", TextView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
    target.tvQiege = Utils.findRequiredViewAsType(source, R.id.tv_qiege, "field 'tvQiege'", TextView.class);
    // A view added to both the layout and the activity needs a lookup here and a matching null
    // assignment in unbind().
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    DDSActivity2 target = this.target;
    // Copying target into a local lets the method check and clear it once; a second call finds
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so this object stops referencing the activity even if a
    // later line were to fail.
    this.target = null;

    // Nulling each view reference releases the activity's hold on its view hierarchy.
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
    target.layDianliuqiangdu1 = null;
    target.layDianliumoshi1 = null;
    target.layZhendongqiangdu1 = null;
    target.layZhendongmoshi1 = null;
    target.layDengguang1 = null;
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
    target.tvDianliuqiangdutag = null;
    target.tvDianliumoshitag = null;
    target.tvZhendongqiangdutag = null;
    target.tv_Zhendongmoshitag = null;
    target.tvDengguangtag = null;
    target.tvSwitch = null;
    target.tvExit = null;
    target.tvJia = null;
    target.tvJian = null;
    target.imgPlay = null;
    target.tvQiege = null;
    // Last entry, matching the last lookup in the constructor; the two lists must name the same
    // fields for every view to be released.
    target.imgLogo = null;
  }
}
