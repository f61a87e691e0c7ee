/*
 * Second splash screen. The start button opens ShiYongXuZhiActivity and closes this one. Five taps
 * on the test image within one second open ComTestActivity on top of it, and this screen stays
 * open.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wh.taeranmofashaodds.Base_ZhengZhouActivity;
import com.wh.taeranmofashaodds.R;

public class SplishActivity2 extends Base_ZhengZhouActivity {
    @BindView(R.id.img_test)
    ImageView imgTest;
    //继续点击测试相关
    static final long DURATION = 1000;
    /**
     * COUNTS is both the array length and the number of taps needed to trigger.
     */
    static final int COUNTS = 5;
    /**
     * Uptime of the last COUNTS taps, oldest first; zero entries act as taps long ago unless
     * uptime itself is under one second.
     */
    long[] mHits = new long[COUNTS];

    @BindView(R.id.btn_start)
    Button btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splish2);
        ButterKnife.bind(this);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplishActivity2.this, ShiYongXuZhiActivity.class);
                startActivity(intent);
                SplishActivity2.this.finish();
            }
        });

        imgTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continuousClick(v);
            }
        });
    }

    private void continuousClick(View v) {
        // Shifts left to drop the oldest tap and appends the newest. Example with taps at uptime
        // 10000, 10200, 10400, 10600 and 10800: the oldest kept is 10000, which is at least 10800
        // - 1000 = 9800, so the test fires. The fresh array then requires five new taps.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            //回到初始化状态
            mHits = new long[COUNTS];//重新初始化数组
            //实现的操作
            if (v.getId() == R.id.img_test) {
                Intent intent = new Intent(this, ComTestActivity.class);
                startActivity(intent);
            }
        }
    }

}
