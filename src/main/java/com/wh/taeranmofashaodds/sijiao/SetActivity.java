/*
 * Settings screen where the user picks one of three options and enters a maximum, which is checked
 * against a range tied to the chosen option before both are saved to shared preferences. On open
 * it restores the saved option (default "2") and maximum (default "30") and colours the buttons to
 * mark the checked one. Only after that does it register the check listeners, so restoring state
 * does not clear the field. Picking another option later clears the maximum. A valid save writes
 * both keys synchronously and closes the screen.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wh.taeranmofashaodds.Base_ZhengZhouActivity;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.utils.Utils;

public class SetActivity extends Base_ZhengZhouActivity{

    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.rb_2)
    RadioButton rb2;
    @BindView(R.id.rb_3)
    RadioButton rb3;
    @BindView(R.id.et_max)
    EditText etMax;
    @BindView(R.id.btn_start)
    Button btnStart;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        ButterKnife.bind(this);
        changTitle("设置");

        // sp is the preferences object supplied by the base activity; the option is kept as a
        // string, defaulting to the second option.
        String strgd = sp.getString("qdindex", "2");

        // A stored value other than "1", "2" or "3" matches no case, so this code checks no
        // button.
        switch (strgd) {
            case "1":
                rb1.setChecked(true);
                break;
            case "2":
                rb2.setChecked(true);
                break;
            case "3":
                rb3.setChecked(true);
                break;
        }
        // Runs after the restore so the checked button gets the highlight colour and the other two
        // get white.
        setBlack();

        // The check listeners, which clear this field, are not attached yet, so this saved value
        // stays visible.
        etMax.setText(sp.getString("qdmax", "30"));
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field stops here with a prompt; nothing is saved and the screen stays
                // open.
                if(TextUtils.isEmpty(etMax.getText().toString())){
                    Utils.showToast(SetActivity.this,"请输入数据");
                    return;
                }
                // Bounds are inclusive and depend on the option. The first option allows 30–99,
                // the second 30–45 and the third 20–30. For example, 31 is rejected under the
                // third option. A value that does not parse as an int (a decimal, or too many
                // digits) counts as 0, outside every range.
                int max;
                try {
                    max = Integer.valueOf(etMax.getText().toString());
                } catch (NumberFormatException e) {
                    max = 0;
                }
                // Each range check returns on failure, so nothing below runs and the stored
                // preferences stay unchanged.
                if(rb1.isChecked()){
                    if(max<30||max>99){
                        Utils.showToast(SetActivity.this,"当前递进单位为1，可输入最大值为30～99");
                        return;
                    }
                }
                if(rb2.isChecked()){
                    if(max<30||max>45){
                        Utils.showToast(SetActivity.this,"当前递进单位为2，可输入最大值为30～45");
                        return;
                    }
                }
                if(rb3.isChecked()){
                    if(max<20||max>30){
                        Utils.showToast(SetActivity.this,"当前递进单位为3，可输入最大值为20～30");
                        return;
                    }
                }

                // The option key is written for whichever button is checked; with none checked it
                // keeps its earlier value.
                SharedPreferences.Editor editor = sp.edit();
                if(rb1.isChecked()){
                    editor.putString("qdindex","1");
                }
                if(rb2.isChecked()){
                    editor.putString("qdindex","2");
                }
                if(rb3.isChecked()){
                    editor.putString("qdindex","3");
                }
                // Stores the text as typed, not the parsed int, so an entry of "030" passes the
                // check as 30 but is saved as "030".
                editor.putString("qdmax", etMax.getText().toString());
                // commit writes synchronously, so the values are stored before finish closes the
                // screen.
                editor.commit();
                finish();
            }
        });
        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    setBlack();
                    rb1.setTextColor(getResources().getColor(R.color.TextColor));
                    // Clearing the field makes the user enter a value for the new range; a 40 left
                    // over from the first option would otherwise be rejected under the third
                    // option's 20–30 range.
                    etMax.setText("");
                }
            }
        });
        rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    setBlack();
                    rb2.setTextColor(getResources().getColor(R.color.TextColor));
                    etMax.setText("");
                }
            }
        });
        rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    setBlack();
                    rb3.setTextColor(getResources().getColor(R.color.TextColor));
                    etMax.setText("");
                }
            }
        });

    }

    /**
     * Gives the checked button the theme text colour and the other two white; with no button
     * checked, no colour changes.
     */
    private void setBlack(){
        if(rb1.isChecked()){
            rb1.setTextColor(getResources().getColor(R.color.TextColor));
            rb2.setTextColor(getResources().getColor(R.color.WHITE));
            rb3.setTextColor(getResources().getColor(R.color.WHITE));
        }
        if(rb2.isChecked()){
            rb1.setTextColor(getResources().getColor(R.color.WHITE));
            rb2.setTextColor(getResources().getColor(R.color.TextColor));
            rb3.setTextColor(getResources().getColor(R.color.WHITE));
        }
        if(rb3.isChecked()){
            rb1.setTextColor(getResources().getColor(R.color.WHITE));
            rb2.setTextColor(getResources().getColor(R.color.WHITE));
            rb3.setTextColor(getResources().getColor(R.color.TextColor));
        }
    }

    private void setBlack2(){
            rb1.setTextColor(getResources().getColor(R.color.WHITE));
            rb2.setTextColor(getResources().getColor(R.color.WHITE));
            rb3.setTextColor(getResources().getColor(R.color.WHITE));
    }
}
