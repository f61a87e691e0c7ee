/*
 * Binds SplishActivity2's imgTest image view and btnStart button from a view tree into the
 * activity's fields, and nulls both on unbind. Both lookups are required and type-checked, so a
 * wrong layout fails at bind time.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wh.taeranmofashaodds.R;

public class SplishActivity2_ViewBinding implements Unbinder {
  private SplishActivity2 target;

  public SplishActivity2_ViewBinding(SplishActivity2 target) {
    // Searches the decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public SplishActivity2_ViewBinding(SplishActivity2 target, View source) {
    this.target = target;

    target.imgTest = Utils.findRequiredViewAsType(source, R.id.img_test, "field 'imgTest'", ImageView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", Button.class);
  }

  @Override
  public void unbind() {
    SplishActivity2 target = this.target;
    // Target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTest = null;
    target.btnStart = null;
  }
}
