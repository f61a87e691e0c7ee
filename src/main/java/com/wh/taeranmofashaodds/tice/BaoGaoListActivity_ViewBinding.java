/*
 * ButterKnife binder that finds lv_list inside the activity's decor view, or inside a given root
 * view, as a RefreshRecyclerView and stores it in lvList; unbind clears that field.
 */
package com.wh.taeranmofashaodds.tice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lemon.view.RefreshRecyclerView;

import com.wh.taeranmofashaodds.R;

public class BaoGaoListActivity_ViewBinding implements Unbinder {
  private BaoGaoListActivity target;

  public BaoGaoListActivity_ViewBinding(BaoGaoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaoGaoListActivity_ViewBinding(BaoGaoListActivity target, View source) {
    this.target = target;

    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", RefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    BaoGaoListActivity target = this.target;
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvList = null;
  }
}
