/*
 * Test screen that binds one ArcSeekBar and sets its progress colours.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.king.view.arcseekbar.ArcSeekBar;
import com.wh.taeranmofashaodds.R;

public class TestActivity extends AppCompatActivity {
    @BindView(R.id.proview)
    ArcSeekBar proview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
        // Passes five colour ints in order, JianSe1 and JianSe2 each twice and then JianSe3;
        // Context.getColor(int) needs API level 23 or later.
        proview.setProgressColor(getColor(R.color.JianSe1), getColor(R.color.JianSe1), getColor(R.color.JianSe2), getColor(R.color.JianSe2), getColor(R.color.JianSe3));
    }
}
