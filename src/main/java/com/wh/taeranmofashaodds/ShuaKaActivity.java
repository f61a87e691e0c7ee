/*
 * Screen that shows the card image from its layout and opens TiCeMainActivity on top of itself
 * when the button is pressed.
 */
package com.wh.taeranmofashaodds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wh.taeranmofashaodds.tice.TiCeMainActivity;

/**
 * 刷卡提示页：显示刷卡图片，体测按钮进入体测主页
 */
public class ShuaKaActivity extends AppCompatActivity {

    @BindView(R.id.img_ka)
    ImageView imgKa;
    @BindView(R.id.btn_tice)
    Button btnTice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shua_ka);
        // Fills imgKa and btnTice from activity_shua_ka; the listener below depends on btnTice
        // being bound here.
        ButterKnife.bind(this);
        btnTice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShuaKaActivity.this, TiCeMainActivity.class));
            }
        });
    }
}
