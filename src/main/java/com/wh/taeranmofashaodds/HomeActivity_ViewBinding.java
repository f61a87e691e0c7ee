/*
 * Binds the two buttons of a HomeActivity to its fields and clears those fields again on unbind.
 */
package com.wh.taeranmofashaodds;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Uses the window's decor view as the root for the required-view lookups.
   */
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.btnSijiao = Utils.findRequiredViewAsType(source, R.id.btn_sijiao, "field 'btnSijiao'", Button.class);
    target.btnTice = Utils.findRequiredViewAsType(source, R.id.btn_tice, "field 'btnTice'", Button.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind call throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSijiao = null;
    target.btnTice = null;
  }
}
