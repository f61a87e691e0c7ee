/*
 * Binds the ArcSeekBar with id proview into TestActivity and clears it on unbind. The lookup
 * throws IllegalStateException if the layout lacks that id or holds a different view class there.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.king.view.arcseekbar.ArcSeekBar;
import com.wh.taeranmofashaodds.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  public TestActivity_ViewBinding(TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.proview = Utils.findRequiredViewAsType(source, R.id.proview, "field 'proview'", ArcSeekBar.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proview = null;
  }
}
