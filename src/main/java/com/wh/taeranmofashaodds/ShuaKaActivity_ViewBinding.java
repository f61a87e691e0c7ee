/*
 * Binds the card image and button of a ShuaKaActivity to its fields and clears them again on
 * unbind.
 */
package com.wh.taeranmofashaodds;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShuaKaActivity_ViewBinding implements Unbinder {
  private ShuaKaActivity target;

  public ShuaKaActivity_ViewBinding(ShuaKaActivity target) {
    // Uses the window's decor view as the root that the required views are looked up in.
    this(target, target.getWindow().getDecorView());
  }

  public ShuaKaActivity_ViewBinding(ShuaKaActivity target, View source) {
    this.target = target;

    target.imgKa = Utils.findRequiredViewAsType(source, R.id.img_ka, "field 'imgKa'", ImageView.class);
    target.btnTice = Utils.findRequiredViewAsType(source, R.id.btn_tice, "field 'btnTice'", Button.class);
  }

  @Override
  public void unbind() {
    ShuaKaActivity target = this.target;
    // A second unbind call throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgKa = null;
    target.btnTice = null;
  }
}
