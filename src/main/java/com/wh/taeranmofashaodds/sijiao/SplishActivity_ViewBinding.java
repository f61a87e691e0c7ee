/*
 * Binds SplishActivity's single imgHead image view from a view tree and nulls it on unbind. A
 * missing id or a non-ImageView fails the required lookup.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wh.taeranmofashaodds.R;

public class SplishActivity_ViewBinding implements Unbinder {
  private SplishActivity target;

  public SplishActivity_ViewBinding(SplishActivity target) {
    // Uses the decor view as root, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public SplishActivity_ViewBinding(SplishActivity target, View source) {
    this.target = target;

    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplishActivity target = this.target;
    // A repeated unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
  }
}
