/*
 * Runs DDSActivity2 against an echoing device on the same port as DDSActivityTest with a
 * one-minute countdown. It checks the baud rate, that the USB-drive receiver is registered once
 * across a pause and resume, the layout's own views, the frames the taps write, and that the
 * countdown's end writes one stop frame, finishes the screen and lets the display thread end after
 * destroy. Params.TotleTime is static and shared, so tearDown restores 60.
 */
package com.wh.taeranmofashaodds.sijiao;

import static com.wh.taeranmofashaodds.sijiao.DDSActivityTest.PORT;
import static com.wh.taeranmofashaodds.sijiao.DDSActivityTest.sent;
import static com.wh.taeranmofashaodds.sijiao.DDSActivityTest.since;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.TestSupport;
import com.wh.taeranmofashaodds.share.Params;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import android_serialport_api.SerialPort;

@RunWith(RobolectricTestRunner.class)
public class DDSActivity2Test {
    ActivityController<DDSActivity2> screen;

    @After
    public void tearDown() {
        // The test already destroys the screen itself, so it is destroyed here only if still
        // alive.
        if (!screen.get().isDestroyed()) screen.destroy();
        SerialPort.detach(PORT);
        Params.TotleTime = "60";
    }

    /** Its own layout (switch as an image, no heating), both handles' frames, one stop at the countdown end. */
    @Test
    public void controlsBothHandlesOnItsOwnLayoutAndTheCountdownEndsOnce() throws Exception {
        // One minute, set before the screen is built.
        Params.TotleTime = "1";
        SerialPort.attach(PORT, (data, port) -> port.reply(data));
        screen = Robolectric.buildActivity(DDSActivity2.class).setup();
        DDSActivity2 dds = screen.get();
        // Waits for the reset frame 00 written on opening.
        TestSupport.await(() -> sent().size() == 1);
        assertEquals(19200, SerialPort.baudRate(PORT));
        screen.pause().resume();   // the USB-drive receiver stays registered once
        // Matches registrations by identity with the activity's mediaReceiver field, so a second
        // registration on resume would give a count of 2.
        Object receiver = ReflectionHelpers.getField(dds, "mediaReceiver");
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver == receiver).count());
        assertTrue(dds.findViewById(R.id.tv_switch) instanceof ImageView);
        assertNull(dds.findViewById(R.id.img_startstop));
        int[] taps = {R.id.tv_switch, R.id.tv_jia, R.id.tv_jia, R.id.lay_dianliumoshi1, R.id.tv_jia,
                R.id.lay_zhendongqiangdu1, R.id.tv_jia, R.id.lay_zhendongmoshi1, R.id.tv_jia, R.id.lay_dengguang1,
                R.id.tv_jia, R.id.lay_youshousetting, R.id.tv_switch, R.id.tv_jia, R.id.tv_switch};
        // Each tap that changes the device writes one frame; sent() lists them as command plus
        // value.
        for (int id : taps) dds.findViewById(id).performClick();
        assertEquals(Arrays.asList("00", "01", "0702", "0704", "0901", "0B01", "0E01", "0501", "11", "1702", "12"),
                sent());
        // The strength display reads 0 after the final switch tap.
        assertEquals("0", ((TextView) dds.findViewById(R.id.tv_dianliuqiangdu)).getText().toString());

        // The first 60 simulated seconds write no further frame.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(11, sent().size());
        // Five more seconds pass the countdown's end: the screen finishes and exactly one 00
        // follows the 11 earlier frames.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(dds.isFinishing());
        assertEquals(Arrays.asList("00"), since(11));
        screen.pause().stop().destroy();
        // DispQueue is a private thread read by reflection; join waits up to one second for it to
        // end after destroy.
        Thread display = ReflectionHelpers.getField(dds, "DispQueue");
        display.join(1000);
        assertFalse(display.isAlive());
    }
}
