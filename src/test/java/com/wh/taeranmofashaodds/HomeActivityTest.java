/*
 * Robolectric test that the package's launch intent resolves to HomeActivity, and that its 私教
 * button starts SplishActivity and its 体测 button starts TiCeMainActivity.
 */
package com.wh.taeranmofashaodds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.wh.taeranmofashaodds.sijiao.SplishActivity;
import com.wh.taeranmofashaodds.tice.TiCeMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /** The manifest's launcher is HomeActivity; 私教 opens the splash, 体测 the body-test start. */
    @Test
    public void launcherOpensAndItsButtonsOpenBothSides() {
        // The launcher is looked up through the package manager instead of being named, so the
        // assertion below fails if the manifest's launcher changes.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.wh.taeranmofashaodds");
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume, so the click listeners are in place before
        // performClick.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        home.findViewById(R.id.btn_sijiao).performClick();
        // getNextStartedActivity removes the intent it returns, so the second check below sees
        // only the 体测 click's intent.
        assertEquals(SplishActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_tice).performClick();
        assertEquals(TiCeMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
