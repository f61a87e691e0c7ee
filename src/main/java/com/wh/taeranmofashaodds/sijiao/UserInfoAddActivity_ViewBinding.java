/*
 * Binds the ten views of UserInfoAddActivity from a view tree into the activity's fields: five
 * EditText fields, the tvBmi text view, two buttons and two radio buttons. unbind nulls the same
 * ten fields. Every lookup is required and checks the view type, so a layout lacking one of these
 * ids, or holding a different view class under it, fails as soon as binding runs. The fields stay
 * assigned until unbind is called.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wh.taeranmofashaodds.R;

public class UserInfoAddActivity_ViewBinding implements Unbinder {
  private UserInfoAddActivity target;

  public UserInfoAddActivity_ViewBinding(UserInfoAddActivity target) {
    // The decor view is the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoAddActivity_ViewBinding(UserInfoAddActivity target, View source) {
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etTiZhong = Utils.findRequiredViewAsType(source, R.id.et_tizhong, "field 'etTiZhong'", EditText.class);
    target.etShenGao = Utils.findRequiredViewAsType(source, R.id.et_shengao, "field 'etShenGao'", EditText.class);
    target.etAge = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'etAge'", EditText.class);
    target.tvBmi = Utils.findRequiredViewAsType(source, R.id.tv_bmi, "field 'tvBmi'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", Button.class);
    // rbNan and rbNv are bound as separate RadioButton fields; no group object is bound here.
    target.rbNan = Utils.findRequiredViewAsType(source, R.id.rb_nan, "field 'rbNan'", RadioButton.class);
    target.rbNv = Utils.findRequiredViewAsType(source, R.id.rb_nv, "field 'rbNv'", RadioButton.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  public void unbind() {
    UserInfoAddActivity target = this.target;
    // Target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same fields assigned in the constructor; a field added there must also be added
    // here.
    target.etPhone = null;
    target.etName = null;
    target.etTiZhong = null;
    target.etShenGao = null;
    target.etAge = null;
    target.tvBmi = null;
    target.btnStart = null;
    target.rbNan = null;
    target.rbNv = null;
    target.btnNext = null;
  }
}
