package com.wh.taeranmofashaodds.sijiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.TextView;

import com.huawei.hms.mlsdk.common.LensEngine;
import com.huawei.hms.mlsdk.face.MLFace;
import com.wh.taeranmofashaodds.Base_ZhengZhouActivity;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android_serialport_api.SerialPort;
import vendorserver.VendorServer;

/** A face before the camera is drawn on the overlay and greeted once per appearance. */
@RunWith(RobolectricTestRunner.class)
public class FaceGreetingTest {
    private static final String HELLO = "您好,有什么我可以服务的吗";
    private VendorServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // MainActivity and Main3Activity open these ports; the devices answer nothing
        SerialPort.attach("/dev/ttyS1", (data, port) -> { });
        SerialPort.attach("/dev/ttyS2", (data, port) -> { });
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        SerialPort.detach("/dev/ttyS1");
        SerialPort.detach("/dev/ttyS2");
        server.stop();
    }

    private <T extends Base_ZhengZhouActivity> T open(Class<T> screen) {
        ActivityController<T> c = Robolectric.buildActivity(screen).setup();
        opened.add(c);
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    /** Puts the faces before the camera (none = the face leaves) and lets the screen react. */
    private static void show(MLFace... faces) {
        LensEngine.showFrame(Arrays.asList(faces));
        ShadowLooper.idleMainLooper();
    }

    private static MLFace face(int left, int top, int size) {
        return new MLFace(new Rect(left, top, left + size, top + size), 0.5f);
    }

    private static List<String> spoken(Base_ZhengZhouActivity screen) {
        return shadowOf(screen.mSpeechSynthesizer).getSpokenTextList();
    }

    /** The face boxes the overlay draws now. */
    private static List<Rect> boxes(Base_ZhengZhouActivity screen) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        screen.findViewById(R.id.face_overlay).draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<Rect> boxes = new ArrayList<>();
        for (int i = 0; i < shadow.getRectPaintHistoryCount(); i++) {
            ShadowCanvas.RectPaintHistoryEvent e = shadow.getDrawnRect(i);
            assertEquals(Color.parseColor("#ffcc66"), e.paint.getColor());
            boxes.add(new Rect((int) e.left, (int) e.top, (int) e.right, (int) e.bottom));
        }
        return boxes;
    }

    /** On each of the four screens a face is drawn on the overlay and greeted. */
    @Test
    public void faceIsDrawnAndGreetedOnEachScreen() {
        for (Class<? extends Base_ZhengZhouActivity> screen : Arrays.asList(SiJiaoShouYeActivity2.class,
                SiJiaoShouYeActivity3.class, MainActivity.class, Main3Activity.class)) {
            Base_ZhengZhouActivity s = open(screen);
            show(face(100, 100, 200));
            assertEquals(screen.getSimpleName(), 1, boxes(s).size());
            assertEquals(screen.getSimpleName(), Collections.singletonList(HELLO), spoken(s));
            show();
            opened.remove(opened.size() - 1).pause().stop().destroy();
        }
    }

    /** After 确定 spends a count and opens the next screen, coming back greets the next face again. */
    @Test
    public void comingBackAfterSpendingACountGreetsAgain() {
        TestSupport.login();
        for (Class<? extends Base_ZhengZhouActivity> screen : Arrays.asList(SiJiaoShouYeActivity2.class,
                SiJiaoShouYeActivity3.class)) {
            Base_ZhengZhouActivity s = open(screen);
            s.findViewById(screen == SiJiaoShouYeActivity2.class ? R.id.btn_startstop : R.id.lay_2).performClick();
            Dialog d = StoreCountTest.countDialog();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            TestSupport.await(() -> ((TextView) d.findViewById(R.id.tv_kacount)).length() > 0);
            d.findViewById(R.id.btn_ok).performClick();
            TestSupport.await(() -> shadowOf(s).peekNextStartedActivity() != null);
            opened.get(opened.size() - 1).pause().stop().restart().start().resume();
            show(face(100, 100, 200));
            assertEquals(screen.getSimpleName(), Collections.singletonList(HELLO), spoken(s));
            show();
        }
    }

    /**
     * The max-size transactor through the screen: the largest face is created (drawn, greeted),
     * updated while it stays (redrawn where it moves, no second greeting), lost when it leaves
     * (overlay cleared); the next face is greeted again.
     */
    @Test
    public void largestFaceCreatedUpdatedThenLostGreetsOncePerAppearance() {
        MainActivity screen = open(MainActivity.class);
        show(face(60, 60, 60), face(100, 100, 200));
        Rect big = boxes(screen).get(0);
        assertEquals(1, boxes(screen).size());
        show(face(150, 150, 200));
        show(face(200, 200, 200));
        Rect moved = boxes(screen).get(0);
        assertEquals(1, boxes(screen).size());
        assertTrue(moved.width() == big.width() && !moved.equals(big));
        assertEquals(1, spoken(screen).size());
        show();
        assertEquals(0, boxes(screen).size());
        assertEquals(1, spoken(screen).size());
        show(face(100, 100, 200));
        assertEquals(Arrays.asList(HELLO, HELLO), spoken(screen));
    }

    /** renlian switched off on the screen: the face is still drawn but nothing is said; on again greets. */
    @Test
    public void renlianOffDrawsTheFaceSilently() {
        SiJiaoShouYeActivity3 screen = open(SiJiaoShouYeActivity3.class);
        screen.findViewById(R.id.img_renlian).performClick();
        assertEquals("0", TestSupport.sp().getString("renlian", ""));
        show(face(100, 100, 200));
        assertEquals(1, boxes(screen).size());
        assertEquals(0, spoken(screen).size());
        show();
        screen.findViewById(R.id.img_renlian).performClick();
        show(face(100, 100, 200));
        assertEquals(Collections.singletonList(HELLO), spoken(screen));
    }
}
