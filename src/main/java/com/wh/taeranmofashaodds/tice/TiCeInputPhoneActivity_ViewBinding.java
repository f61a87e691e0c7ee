/*
 * Fills thirteen view fields of TiCeInputPhoneActivity from its layout: the etPhone TextView, ten
 * digit buttons btn0 to btn9, btnDel and btnOk. unbind nulls the same thirteen fields, so the
 * activity stops holding the views. The one-argument constructor searches the window's decor view,
 * while the two-argument one lets the caller pick the root.
 */
package com.wh.taeranmofashaodds.tice;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wh.taeranmofashaodds.R;

public class TiCeInputPhoneActivity_ViewBinding implements Unbinder {
  private TiCeInputPhoneActivity target;

  public TiCeInputPhoneActivity_ViewBinding(TiCeInputPhoneActivity target) {
    // The decor view is only complete once setContentView has run, so binding must come after it.
    this(target, target.getWindow().getDecorView());
  }

  public TiCeInputPhoneActivity_ViewBinding(TiCeInputPhoneActivity target, View source) {
    this.target = target;

    // The view is cast to TextView, so an EditText in the layout also passes, since it is a
    // TextView subclass.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TextView.class);
    target.btn1 = Utils.findRequiredViewAsType(source, R.id.btn_1, "field 'btn1'", Button.class);
    target.btn2 = Utils.findRequiredViewAsType(source, R.id.btn_2, "field 'btn2'", Button.class);
    target.btn3 = Utils.findRequiredViewAsType(source, R.id.btn_3, "field 'btn3'", Button.class);
    target.btn4 = Utils.findRequiredViewAsType(source, R.id.btn_4, "field 'btn4'", Button.class);
    target.btn5 = Utils.findRequiredViewAsType(source, R.id.btn_5, "field 'btn5'", Button.class);
    target.btn6 = Utils.findRequiredViewAsType(source, R.id.btn_6, "field 'btn6'", Button.class);
    target.btn7 = Utils.findRequiredViewAsType(source, R.id.btn_7, "field 'btn7'", Button.class);
    target.btn8 = Utils.findRequiredViewAsType(source, R.id.btn_8, "field 'btn8'", Button.class);
    target.btn9 = Utils.findRequiredViewAsType(source, R.id.btn_9, "field 'btn9'", Button.class);
    target.btnDel = Utils.findRequiredViewAsType(source, R.id.btn_del, "field 'btnDel'", Button.class);
    // Binding order does not matter; each field is looked up independently by its own id.
    target.btn0 = Utils.findRequiredViewAsType(source, R.id.btn_0, "field 'btn0'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
  }

  @Override
  public void unbind() {
    TiCeInputPhoneActivity target = this.target;
    // unbind is allowed once; calling it again throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so even a repeated call cannot reach the activity
    // again.
    this.target = null;

    // Each field assigned in the constructor needs a matching null here, or the activity keeps
    // that view after unbind.
    target.etPhone = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn4 = null;
    target.btn5 = null;
    target.btn6 = null;
    target.btn7 = null;
    target.btn8 = null;
    target.btn9 = null;
    target.btnDel = null;
    target.btn0 = null;
    target.btnOk = null;
  }
}
