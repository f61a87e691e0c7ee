/*
 * Binds TiCeMainActivity's btnCeshi and btnBaogao buttons and its tvRight text view from a view
 * tree into the activity's fields, and nulls all three on unbind. Each lookup is required and
 * type-checked, so a layout missing one of these ids fails at bind time.
 */
package com.wh.taeranmofashaodds.tice;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wh.taeranmofashaodds.R;

public class TiCeMainActivity_ViewBinding implements Unbinder {
  private TiCeMainActivity target;

  public TiCeMainActivity_ViewBinding(TiCeMainActivity target) {
    // The decor view is the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TiCeMainActivity_ViewBinding(TiCeMainActivity target, View source) {
    this.target = target;

    target.btnCeshi = Utils.findRequiredViewAsType(source, R.id.btn_ceshi, "field 'btnCeshi'", Button.class);
    target.btnBaogao = Utils.findRequiredViewAsType(source, R.id.btn_baogao, "field 'btnBaogao'", Button.class);
    // tvRight is bound as a TextView; a different view class under tv_right fails the type check.
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
  }

  @Override
  public void unbind() {
    TiCeMainActivity target = this.target;
    // Target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCeshi = null;
    target.btnBaogao = null;
    target.tvRight = null;
  }
}
