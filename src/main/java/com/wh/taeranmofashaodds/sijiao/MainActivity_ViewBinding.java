/*
 * Looks up each required child view of a MainActivity by resource id and stores it in the
 * activity's matching field, then clears those fields again on unbind. The one-argument
 * constructor searches the window's decor view, and the two-argument one searches any given root.
 * Construction must come after the activity's layout is installed, because every lookup is
 * required. A binding object can be unbound once; a second call throws.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.king.view.arcseekbar.ArcSeekBar;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.camera.LensEnginePreview;
import com.wh.taeranmofashaodds.overlay.GraphicOverlay;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled in; it is set to null by unbind, which is how a
   * repeated unbind is detected.
   */
  private MainActivity target;

  /**
   * Searches the whole window, so it only works once setContentView has installed a layout
   * containing every id below.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup takes the root, the id, a description used in the error message and the expected
    // class; a missing view or a view of another class ends construction with an exception instead
    // of leaving the field null.
    target.faceOverlay = Utils.findRequiredViewAsType(source, R.id.face_overlay, "field 'faceOverlay'", GraphicOverlay.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", LensEnginePreview.class);
    target.imgHome = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'imgHome'", ImageView.class);
    target.proview = Utils.findRequiredViewAsType(source, R.id.proview, "field 'proview'", ArcSeekBar.class);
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
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", Button.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", Button.class);
    target.imgRenlian = Utils.findRequiredViewAsType(source, R.id.img_renlian, "field 'imgRenlian'", ImageView.class);
    // The fields assigned here must match the fields nulled in unbind, so a view added in one
    // place needs adding in the other.
    target.layKedu = Utils.findRequiredViewAsType(source, R.id.lay_kedu, "field 'layKedu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local so the binding's own reference can be cleared while the local
    // is still used to release the views.
    MainActivity target = this.target;
    // A repeated call finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the view tree.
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
    target.imgRenlian = null;
    target.layKedu = null;
  }
}
