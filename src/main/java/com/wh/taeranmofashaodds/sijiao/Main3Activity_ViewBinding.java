/*
 * Connects Main3Activity's view fields to the views in its layout and clears them again. The
 * constructor resolves each id under a root view with ButterKnife's required lookup and stores the
 * view in the matching field. unbind nulls each of those fields and drops the activity. The fields
 * are valid only between construction and unbind.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.king.view.circleprogressview.CircleProgressView;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.camera.LensEnginePreview;
import com.wh.taeranmofashaodds.overlay.GraphicOverlay;

public class Main3Activity_ViewBinding implements Unbinder {
  /**
   * Activity being filled; null after unbind, which makes a second unbind throw.
   */
  private Main3Activity target;

  /**
   * Roots the lookups at the window's decor view, so setContentView must already have run.
   */
  public Main3Activity_ViewBinding(Main3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any id not found under source, or found with another view type, throws an exception that names
   * the quoted field.
   */
  public Main3Activity_ViewBinding(Main3Activity target, View source) {
    this.target = target;

    target.faceOverlay = Utils.findRequiredViewAsType(source, R.id.face_overlay, "field 'faceOverlay'", GraphicOverlay.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", LensEnginePreview.class);
    target.imgHome = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'imgHome'", ImageView.class);
    // proview is a CircleProgressView; the class argument has to match the type the layout
    // declares for this id, or the lookup throws.
    target.proview = Utils.findRequiredViewAsType(source, R.id.proview, "field 'proview'", CircleProgressView.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.btnStartstop = Utils.findRequiredViewAsType(source, R.id.btn_startstop, "field 'btnStartstop'", Button.class);
    target.imgShang = Utils.findRequiredViewAsType(source, R.id.img_shang, "field 'imgShang'", ImageView.class);
    target.imgXia = Utils.findRequiredViewAsType(source, R.id.img_xia, "field 'imgXia'", ImageView.class);
    target.imgDianliumoshi = Utils.findRequiredViewAsType(source, R.id.img_dianliumoshi, "field 'imgDianliumoshi'", ImageView.class);
    target.imgDianliuqiangdu = Utils.findRequiredViewAsType(source, R.id.img_dianliuqiangdu, "field 'imgDianliuqiangdu'", ImageView.class);
    target.layDianliucontent = Utils.findRequiredViewAsType(source, R.id.lay_dianliucontent, "field 'layDianliucontent'", LinearLayout.class);
    target.imgZhengdongmoshi = Utils.findRequiredViewAsType(source, R.id.img_zhengdongmoshi, "field 'imgZhengdongmoshi'", ImageView.class);
    target.imgZhengdongqingdu = Utils.findRequiredViewAsType(source, R.id.img_zhengdongqingdu, "field 'imgZhengdongqingdu'", ImageView.class);
    target.layZhendongcontent = Utils.findRequiredViewAsType(source, R.id.lay_zhendongcontent, "field 'layZhendongcontent'", LinearLayout.class);
    target.layDianliu = Utils.findRequiredViewAsType(source, R.id.lay_dianliu, "field 'layDianliu'", LinearLayout.class);
    target.layZhendong = Utils.findRequiredViewAsType(source, R.id.lay_zhendong, "field 'layZhendong'", LinearLayout.class);
    target.layDengguang = Utils.findRequiredViewAsType(source, R.id.lay_dengguang, "field 'layDengguang'", LinearLayout.class);
    target.layShijian = Utils.findRequiredViewAsType(source, R.id.lay_shijian, "field 'layShijian'", LinearLayout.class);
    // btnLeft and btnRight are the last lookups, so a failure on an earlier line leaves them unset
    // while the fields before the failure are already assigned.
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", Button.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", Button.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled, so the binding no
    // longer holds the activity.
    Main3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on each of these fields reads null, so any later access through them in the
    // activity fails.
    target.faceOverlay = null;
    target.preview = null;
    target.imgHome = null;
    target.proview = null;
    target.tvData = null;
    target.tvTag = null;
    target.btnStartstop = null;
    target.imgShang = null;
    target.imgXia = null;
    target.imgDianliumoshi = null;
    target.imgDianliuqiangdu = null;
    target.layDianliucontent = null;
    target.imgZhengdongmoshi = null;
    target.imgZhengdongqingdu = null;
    target.layZhendongcontent = null;
    target.layDianliu = null;
    target.layZhendong = null;
    target.layDengguang = null;
    target.layShijian = null;
    target.btnLeft = null;
    target.btnRight = null;
  }
}
