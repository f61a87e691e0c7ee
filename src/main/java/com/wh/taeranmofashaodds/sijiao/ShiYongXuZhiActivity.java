/*
 * Notice screen whose Next button opens a confirmation dialog that cannot be cancelled. Confirming
 * sends the user to the login screen or the home screen, depending on whether an admin id is
 * stored, and closes this screen. Cancelling only dismisses the dialog and leaves the user here.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wh.taeranmofashaodds.Base_ZhengZhouActivity;
import com.wh.taeranmofashaodds.R;

public class ShiYongXuZhiActivity extends Base_ZhengZhouActivity {

    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Built anew on each showDialog call; the button handlers dismiss whichever dialog was
     * assigned last.
     */
    AlertDialog myDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shi_yong_xu_zhi);
        ButterKnife.bind(this);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("本人已知晓相关信息与使用禁忌确认对本人使用");
            }
        });
    }

    private void showDialog(String str){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        myDialog = builder.create();
        // Back presses and outside taps do nothing, so the dialog's two buttons are the only way
        // out.
        myDialog.setCancelable(false);
        View v = LayoutInflater.from(ShiYongXuZhiActivity.this).inflate(R.layout.lay_showduihuadialog, null);
        TextView tvContent = v.findViewById(R.id.tv_content);
        Button btnCancomfig = v.findViewById(R.id.btn_cancle);
        Button btnok = v.findViewById(R.id.btn_ok);

        tvContent.setText(str);


        btnCancomfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                // An empty or absent adminid means no login is stored, so the user is sent to log
                // in first.
                if(sp.getString("adminid","").equals("")){
                    startActivity(new Intent(ShiYongXuZhiActivity.this,LoginActivity.class));
                }else{
                    startActivity(new Intent(ShiYongXuZhiActivity.this,SiJiaoShouYeActivity.class));
                }
                // Finishing takes this notice off the back stack, so going back from the next
                // screen does not return here.
                finish();
            }
        });
        myDialog.setView(v);
        myDialog.show();
    }
}
