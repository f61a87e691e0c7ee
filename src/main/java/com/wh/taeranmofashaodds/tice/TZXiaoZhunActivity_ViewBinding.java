/*
 * Looks up the EditText and Button of TZXiaoZhunActivity by id and stores them in its fields, and
 * unbind sets those fields back to null.
 */
package com.wh.taeranmofashaodds.tice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wh.taeranmofashaodds.R;

public class TZXiaoZhunActivity_ViewBinding implements Unbinder {
  private TZXiaoZhunActivity target;

  public TZXiaoZhunActivity_ViewBinding(TZXiaoZhunActivity target) {
    // With no root view given, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TZXiaoZhunActivity_ViewBinding(TZXiaoZhunActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another class; the
    // quoted text names the field in that error.
    target.etZhong = Utils.findRequiredViewAsType(source, R.id.et_zhong, "field 'etZhong'", EditText.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", Button.class);
  }

  @Override
  public void unbind() {
    TZXiaoZhunActivity target = this.target;
    // A second unbind throws here, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etZhong = null;
    target.btnStart = null;
  }
}
