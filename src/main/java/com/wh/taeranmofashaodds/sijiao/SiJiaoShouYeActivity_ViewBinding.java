/*
 * Binds ten required views of SiJiaoShouYeActivity's layout into its fields and releases them in
 * unbind. The lookups run in field order. findRequiredViewAsType throws IllegalStateException for
 * an absent id or for a view that is not the declared type, so binding stops at the first bad view
 * and the fields after it stay unset.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wh.taeranmofashaodds.R;

public class SiJiaoShouYeActivity_ViewBinding implements Unbinder {
  private SiJiaoShouYeActivity target;

  /**
   * Uses the whole window's decor view as the root, so ids in the activity's content layout are
   * found once setContentView has run.
   */
  public SiJiaoShouYeActivity_ViewBinding(SiJiaoShouYeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SiJiaoShouYeActivity_ViewBinding(SiJiaoShouYeActivity target, View source) {
    this.target = target;

    target.btnStartstop = Utils.findRequiredViewAsType(source, R.id.btn_startstop, "field 'btnStartstop'", Button.class);
    target.imgRenlian = Utils.findRequiredViewAsType(source, R.id.img_renlian, "field 'imgRenlian'", ImageView.class);
    target.tvDevid = Utils.findRequiredViewAsType(source, R.id.tv_devid, "field 'tvDevid'", TextView.class);
    target.btnChaXun = Utils.findRequiredViewAsType(source, R.id.btn_chaxun, "field 'btnChaXun'", Button.class);
    target.layContent = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'layContent'", LinearLayout.class);
    target.lay1 = Utils.findRequiredViewAsType(source, R.id.lay_1, "field 'lay1'", LinearLayout.class);
    target.lay2 = Utils.findRequiredViewAsType(source, R.id.lay_2, "field 'lay2'", LinearLayout.class);
    target.lay3 = Utils.findRequiredViewAsType(source, R.id.lay_3, "field 'lay3'", LinearLayout.class);
    target.lay4 = Utils.findRequiredViewAsType(source, R.id.lay_4, "field 'lay4'", LinearLayout.class);
    target.lay5 = Utils.findRequiredViewAsType(source, R.id.lay_5, "field 'lay5'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SiJiaoShouYeActivity target = this.target;
    // A null target means unbind already ran; the exception makes a double release visible instead
    // of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStartstop = null;
    target.imgRenlian = null;
    target.tvDevid = null;
    target.btnChaXun = null;
    target.layContent = null;
    target.lay1 = null;
    target.lay2 = null;
    target.lay3 = null;
    target.lay4 = null;
    target.lay5 = null;
  }
}
