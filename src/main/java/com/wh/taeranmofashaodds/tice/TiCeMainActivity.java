/*
 * Shows the main screen and routes to three other screens. After the layout is set and views are
 * bound, btnCeshi opens TiCeInputPhoneActivity, btnBaogao opens ChaXunActivity, and the title
 * bar's right text view is shown with a label and opens TZXiaoZhunActivity. No state is kept
 * beyond the bound views.
 */
package com.wh.taeranmofashaodds.tice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wh.taeranmofashaodds.BaseActivity;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.sijiao.ChaXunActivity;

public class TiCeMainActivity extends BaseActivity {

    @BindView(R.id.btn_ceshi)
    Button btnCeshi;
    @BindView(R.id.btn_baogao)
    Button btnBaogao;
    @BindView(R.id.tv_right)
    TextView tvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_ce_main);
        // Binding needs the content view set on the line above; the listeners below need these
        // fields to be non-null.
        ButterKnife.bind(TiCeMainActivity.this);
        changTitle("主页");
        btnCeshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TiCeMainActivity.this, TiCeInputPhoneActivity.class));
            }
        });
        btnBaogao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TiCeMainActivity.this, ChaXunActivity.class));
            }
        });
        // Visibility is forced to VISIBLE here, whatever the layout itself sets.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("校准");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TiCeMainActivity.this, TZXiaoZhunActivity.class));
            }
        });
    }

}
