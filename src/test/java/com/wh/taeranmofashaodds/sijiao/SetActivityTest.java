/*
 * Checks SetActivity's choice of strength step (rb_1 to rb_3) and typed maximum, which it saves
 * under qdindex and qdmax in the shared preferences and shows again on the next opening. save() is
 * the only path used here: pick the radio button, type the maximum, press btn_start. Refused input
 * leaves a toast and keeps the screen open.
 */
package com.wh.taeranmofashaodds.sijiao;

import static com.wh.taeranmofashaodds.TestSupport.sp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.wh.taeranmofashaodds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The step and maximum of the current strength. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    /**
     * step is the radio button's view id, not the step value; max is set as raw text, so "" and
     * overlong digit strings reach the screen unchanged.
     */
    private static void save(SetActivity set, int step, String max) {
        set.findViewById(step).performClick();
        ((EditText) set.findViewById(R.id.et_max)).setText(max);
        set.findViewById(R.id.btn_start).performClick();
    }

    /** Step 1 with maximum 99 is saved to qdindex/qdmax and the screen closes; it opens on the saved choice. */
    @Test
    public void stepAndMaximumAreSaved() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // With nothing saved, rb_2 is the preselected step.
        assertTrue(set.<android.widget.RadioButton>findViewById(R.id.rb_2).isChecked());
        save(set, R.id.rb_1, "99");
        assertEquals("1", sp().getString("qdindex", ""));
        assertEquals("99", sp().getString("qdmax", ""));
        assertTrue(set.isFinishing());
        // A fresh instance must read the saved values back into the radio group and the field.
        set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertTrue(set.<android.widget.RadioButton>findViewById(R.id.rb_1).isChecked());
        assertEquals("99", set.<EditText>findViewById(R.id.et_max).getText().toString());
    }

    /** Rules: each step's range (30-99 / 30-45 / 20-30) and an empty maximum are refused with a toast. */
    @Test
    public void outOfRangeOrEmptyMaximumIsRefused() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // An empty maximum is refused before any range check.
        save(set, R.id.rb_2, "");
        assertEquals("请输入数据", ShadowToast.getTextOfLatestToast());
        save(set, R.id.rb_1, "29");
        assertEquals("当前递进单位为1，可输入最大值为30～99", ShadowToast.getTextOfLatestToast());
        save(set, R.id.rb_2, "46");
        assertEquals("当前递进单位为2，可输入最大值为30～45", ShadowToast.getTextOfLatestToast());
        save(set, R.id.rb_3, "31");
        assertEquals("当前递进单位为3，可输入最大值为20～30", ShadowToast.getTextOfLatestToast());
        // Eleven digits are beyond int range, yet they get the same range toast as 29.
        save(set, R.id.rb_1, "99999999999");
        assertEquals("当前递进单位为1，可输入最大值为30～99", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        // None of the refused saves may have written qdmax.
        assertFalse(sp().contains("qdmax"));
        // 20 is the lower edge of rb_3's 20–30 range and is accepted.
        save(set, R.id.rb_3, "20");
        assertEquals("3", sp().getString("qdindex", ""));
        assertEquals("20", sp().getString("qdmax", ""));
    }
}
