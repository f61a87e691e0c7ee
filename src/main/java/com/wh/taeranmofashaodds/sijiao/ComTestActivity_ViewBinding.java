/*
 * Connects a ComTestActivity to the views of its window. The constructor looks up each required
 * view by resource id, casts it to the declared widget type and writes it straight into the
 * activity's fields, and unbind() later clears those same fields. The binding keeps one piece of
 * state, the target reference. It must be built after the layout is set, and unbind() may run only
 * once.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wh.taeranmofashaodds.R;

public class ComTestActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null afterwards marks the binding as already
   * cleared.
   */
  private ComTestActivity target;

  public ComTestActivity_ViewBinding(ComTestActivity target) {
    // Searches the window's decor view, so setContentView must already have run or the first
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public ComTestActivity_ViewBinding(ComTestActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent from source or the view is not
    // of the given class; the quoted description names the field in that message. A failure part
    // way leaves the earlier fields assigned and the later ones untouched.
    target.tvZuoDian = Utils.findRequiredViewAsType(source, R.id.tv_zuodian, "field 'tvZuoDian'", TextView.class);
    target.tvZuoSheng = Utils.findRequiredViewAsType(source, R.id.tv_zuosheng, "field 'tvZuoSheng'", TextView.class);
    target.tvZuoCi = Utils.findRequiredViewAsType(source, R.id.tv_zuoci, "field 'tvZuoCi'", TextView.class);
    target.tvZuoBo = Utils.findRequiredViewAsType(source, R.id.tv_zuobo, "field 'tvZuoBo'", TextView.class);
    target.tvZuoDeng = Utils.findRequiredViewAsType(source, R.id.tv_zuodeng, "field 'tvZuoDeng'", TextView.class);
    target.tvZuoKaiGuan = Utils.findRequiredViewAsType(source, R.id.tv_zuokaiguan, "field 'tvZuoKaiGuan'", TextView.class);
    target.tvZuoJiaRe = Utils.findRequiredViewAsType(source, R.id.tv_zuojiare, "field 'tvZuoJiaRe'", TextView.class);
    target.tvYouDian = Utils.findRequiredViewAsType(source, R.id.tv_youdian, "field 'tvYouDian'", TextView.class);
    target.tvYouSheng = Utils.findRequiredViewAsType(source, R.id.tv_yousheng, "field 'tvYouSheng'", TextView.class);
    target.tvYouCi = Utils.findRequiredViewAsType(source, R.id.tv_youci, "field 'tvYouCi'", TextView.class);
    target.tvYouBo = Utils.findRequiredViewAsType(source, R.id.tv_youbo, "field 'tvYouBo'", TextView.class);
    target.tvYouDeng = Utils.findRequiredViewAsType(source, R.id.tv_youdeng, "field 'tvYouDeng'", TextView.class);
    target.tvYouKaiGuan = Utils.findRequiredViewAsType(source, R.id.tv_youkaiguan, "field 'tvYouKaiGuan'", TextView.class);
    target.tvYouJiaRe = Utils.findRequiredViewAsType(source, R.id.tv_youjiare, "field 'tvYouJiaRe'", TextView.class);
    target.tvChuankou2status = Utils.findRequiredViewAsType(source, R.id.tv_chuankou2status, "field 'tvChuankou2status'", TextView.class);
    target.tvUsbstatus = Utils.findRequiredViewAsType(source, R.id.tv_usbstatus, "field 'tvUsbstatus'", TextView.class);
    target.btnTest = Utils.findRequiredViewAsType(source, R.id.btn_test, "field 'btnTest'", Button.class);
    target.btnExit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'btnExit'", Button.class);
  }

  @Override
  public void unbind() {
    ComTestActivity target = this.target;
    // A second unbind() call ends here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so this object no longer references the activity.
    this.target = null;

    // Clears each bound view, so the activity stops holding views from its layout.
    target.tvZuoDian = null;
    target.tvZuoSheng = null;
    target.tvZuoCi = null;
    target.tvZuoBo = null;
    target.tvZuoDeng = null;
    target.tvZuoKaiGuan = null;
    target.tvZuoJiaRe = null;
    target.tvYouDian = null;
    target.tvYouSheng = null;
    target.tvYouCi = null;
    target.tvYouBo = null;
    target.tvYouDeng = null;
    target.tvYouKaiGuan = null;
    target.tvYouJiaRe = null;
    target.tvChuankou2status = null;
    target.tvUsbstatus = null;
    target.btnTest = null;
    target.btnExit = null;
  }
}
