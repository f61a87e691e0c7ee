/*
 * Binds ShiYongXuZhiActivity's only view, btnNext, from a view tree, and clears it on unbind. The
 * lookup is required, so a missing id fails while binding.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wh.taeranmofashaodds.R;

public class ShiYongXuZhiActivity_ViewBinding implements Unbinder {
  private ShiYongXuZhiActivity target;

  public ShiYongXuZhiActivity_ViewBinding(ShiYongXuZhiActivity target) {
    // Looks under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ShiYongXuZhiActivity_ViewBinding(ShiYongXuZhiActivity target, View source) {
    this.target = target;

    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  public void unbind() {
    ShiYongXuZhiActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
  }
}
