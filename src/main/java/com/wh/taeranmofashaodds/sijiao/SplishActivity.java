/*
 * Splash screen that plays a frame animation on the head image and, five seconds after creation,
 * opens SplishActivity2 and finishes itself. A delayed handler message drives the switch, and
 * onDestroy clears that message, so a splash left early never launches the next screen.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wh.taeranmofashaodds.Base_ZhengZhouActivity;
import com.wh.taeranmofashaodds.R;

public class SplishActivity extends Base_ZhengZhouActivity {

    @BindView(R.id.img_head)
    ImageView imgHead;
    AnimationDrawable animationDrawable;

    /**
     * Ignores the message's what and args: any message delivered here moves on to the next screen.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent it=new Intent(SplishActivity.this,SplishActivity2.class);
            startActivity(it);
            SplishActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splish);
        ButterKnife.bind(this);
        //发送5000ms的延时消息
        handler.sendEmptyMessageDelayed(1,5000);
        showDongHua();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    private void showDongHua() {
        imgHead.setBackgroundResource(R.drawable.startshow);
        // The cast holds only if the startshow drawable set as the background is an animation
        // list.
        animationDrawable = (AnimationDrawable) imgHead.getBackground();
        animationDrawable.start();
    }

    private void stopDongHua() {
        try {
            // Exceptions, such as a null drawable when showDongHua never ran, are swallowed.
            animationDrawable.stop();
        } catch (Exception e) {
        }
    }

}
