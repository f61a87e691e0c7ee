package com.wh.taeranmofashaodds.sijiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import android_serialport_api.SerialPort;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Helpers of the serial screen tests. */
final class Frames {
    private Frames() {
    }

    /** All bytes the app wrote to the port since the device was attached, as upper-case hex. */
    static String sent(String path) {
        StringBuilder sb = new StringBuilder();
        for (byte b : SerialPort.written(path)) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the views in turn; together they must send exactly these frames. */
    static void click(Activity a, String path, String frames, int... ids) {
        String before = sent(path);
        for (int id : ids) a.findViewById(id).performClick();
        assertEquals(before + frames.toUpperCase(), sent(path));
    }

    /** Destroys the screen; its display thread must end with it. */
    static void destroy(ActivityController<?> screen, Object display) throws InterruptedException {
        screen.pause().stop().destroy();
        ((Thread) display).join(1000);
        assertFalse("display thread still running", ((Thread) display).isAlive());
    }

    /** Lets the 60-minute countdown run out, then 5 s more. */
    static void runOut(Activity a) {
        ShadowLooper.idleMainLooper(3500, TimeUnit.SECONDS);
        assertFalse(a.isFinishing());
        for (int i = 0; i < 200 && !a.isFinishing(); i++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());
    }
}
