/*
 * Fills the five annotated view fields of SiJiaoShouYeActivity2 by ID, failing with an exception
 * if a required view is missing or has the wrong type; unbind nulls them and detaches the target.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wh.taeranmofashaodds.R;

public class SiJiaoShouYeActivity2_ViewBinding implements Unbinder {
    private SiJiaoShouYeActivity2 target;

    public SiJiaoShouYeActivity2_ViewBinding(SiJiaoShouYeActivity2 target) {
        // Uses the window's decor view as the root, so lookups search the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public SiJiaoShouYeActivity2_ViewBinding(SiJiaoShouYeActivity2 target, View source) {
        this.target = target;

        target.btnStartstop = Utils.findRequiredViewAsType(source, R.id.btn_startstop, "field 'btnStartstop'", Button.class);
        target.imgRenlian = Utils.findRequiredViewAsType(source, R.id.img_renlian, "field 'imgRenlian'", ImageView.class);
        target.tvDevid = Utils.findRequiredViewAsType(source, R.id.tv_devid, "field 'tvDevid'", TextView.class);
        target.btnChaXun = Utils.findRequiredViewAsType(source, R.id.btn_chaxun, "field 'btnChaXun'", Button.class);
        target.layContent = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'layContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SiJiaoShouYeActivity2 target = this.target;
        // A second unbind throws, because the target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnStartstop = null;
        target.imgRenlian = null;
        target.tvDevid = null;
        target.btnChaXun = null;
        target.layContent = null;
    }
}
