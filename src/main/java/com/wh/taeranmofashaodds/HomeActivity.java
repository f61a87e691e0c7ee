/*
 * Entry screen with two buttons: one opens SplishActivity and the other opens TiCeMainActivity.
 * This screen stays beneath either one on the back stack.
 */
package com.wh.taeranmofashaodds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wh.taeranmofashaodds.sijiao.SplishActivity;
import com.wh.taeranmofashaodds.tice.TiCeMainActivity;

/**
 * 启动页：私教 / 体测 两个入口
 */
public class HomeActivity extends AppCompatActivity {

    @BindView(R.id.btn_sijiao)
    Button btnSijiao;
    @BindView(R.id.btn_tice)
    Button btnTice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Fills the @BindView fields from the layout just set. It must follow setContentView and
        // come before the listener setup, which would otherwise find null buttons.
        ButterKnife.bind(this);
        btnSijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SplishActivity.class));
            }
        });
        btnTice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, TiCeMainActivity.class));
            }
        });
    }
}
