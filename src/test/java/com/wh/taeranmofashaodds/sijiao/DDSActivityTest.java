package com.wh.taeranmofashaodds.sijiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wh.taeranmofashaodds.ComAssistant.MyFunc;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.TestSupport;
import com.wh.taeranmofashaodds.share.Params;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android_serialport_api.SerialPort;

@RunWith(RobolectricTestRunner.class)
public class DDSActivityTest {
    static final String PORT = "/dev/ttyS2";
    ActivityController<DDSActivity> screen;
    DDSActivity dds;
    int opened;   // frames written while opening: the reset pair and, under the fake clock, a resend

    @After
    public void tearDown() {
        if (dds != null) {
            screen.destroy();
        }
        SerialPort.detach(PORT);
        Params.TotleTime = "60";
        Params.UPanPath = "";
    }

    /** The frames written to the port, each as command + value ("0702" for AA78000702CC33C33C). */
    static List<String> sent() {
        String hex = MyFunc.ByteArrToHex(SerialPort.written(PORT)).replace(" ", "");
        List<String> frames = new ArrayList<>();
        for (String f : hex.split("CC33C33C")) if (!f.isEmpty()) frames.add(f.substring(6));
        return frames;
    }

    static List<String> since(int n) {
        List<String> s = sent();
        return s.subList(n, s.size());
    }

    /** Opens the screen with an echoing (or silent) device on ttyS2 and waits for the reset frames. */
    void open(boolean echo) {
        SerialPort.attach(PORT, (data, port) -> {
            if (echo) port.reply(data);
        });
        start();
        TestSupport.await(() -> sent().size() >= 2);
        if (echo) awaitEcho();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("00", "0400"), sent().subList(0, 2));
        opened = sent().size();
    }

    void start() {
        screen = Robolectric.buildActivity(DDSActivity.class).setup();
        dds = screen.get();
    }

    /** Waits until the device's echo of the last frame has reached the screen. */
    void awaitEcho() {
        List<String> s = sent();
        String last = ("AA7800" + s.get(s.size() - 1) + "CC33C33C").toLowerCase();
        TestSupport.await(() -> last.equals(ReflectionHelpers.getField(dds, "TempRecCode")));
    }

    /** A user's tap: the device echoes, the 80 ms check and the 200 ms lock run out. */
    void tap(int id) {
        int n = sent().size();
        dds.findViewById(id).performClick();
        if (sent().size() > n) awaitEcho();
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
    }

    String text(int id) {
        return ((TextView) dds.findViewById(id)).getText().toString();
    }

    /** Reset, both handles' switches, settings and heating; the countdown ends the session once. */
    @Test
    public void controlsBothHandlesAndTheCountdownEndsTheSessionOnce() {
        Params.TotleTime = "1";
        long begin = SystemClock.uptimeMillis();
        open(true);
        assertEquals(19200, SerialPort.baudRate(PORT));
        int[] taps = {R.id.tv_switch, R.id.tv_jia, R.id.tv_jia, R.id.lay_dianliumoshi1, R.id.tv_jia,
                R.id.lay_zhendongqiangdu1, R.id.tv_jia, R.id.lay_zhendongmoshi1, R.id.tv_jia, R.id.lay_dengguang1,
                R.id.tv_jia, R.id.tv_shang, R.id.tv_shang, R.id.tv_shang, R.id.img_startstop,
                R.id.lay_youshousetting, R.id.tv_switch, R.id.tv_jia, R.id.img_startstop, R.id.img_startstop,
                R.id.tv_switch};
        for (int id : taps) tap(id);
        // strength 2 x qdindex 2 = 04; the right handle heats at its own 35 (23), not the left's 38 (26)
        assertEquals(Arrays.asList("01", "0702", "0704", "0901", "0B01", "0E01", "0501", "0326",
                "11", "1702", "1323", "1400", "12"), since(opened));
        assertEquals("35", text(R.id.tv_wendu));
        tap(R.id.lay_zuoshousetting);
        assertEquals("38", text(R.id.tv_wendu));
        assertEquals("2", text(R.id.tv_dianliuqiangdu));
        assertEquals("暂停", text(R.id.tv_switch));

        int n = sent().size();
        while (!dds.isFinishing()) ShadowLooper.runMainLooperToNextTask();
        assertTrue(SystemClock.uptimeMillis() - begin >= 61000);
        assertEquals("00:00:00", text(R.id.tv_daojishi));
        awaitEcho();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("00"), since(n));
    }

    /** Strength is level x qdindex and stops at qdmax; heating stays within 35-40 and sends only while on. */
    @Test
    public void strengthAndHeatingRules() {
        TestSupport.sp().edit().putString("qdindex", "3").putString("qdmax", "2").commit();
        open(true);
        tap(R.id.tv_jia);                       // handle off: nothing
        tap(R.id.tv_switch);
        for (int i = 0; i < 3; i++) tap(R.id.tv_jia);
        tap(R.id.tv_jian);
        assertEquals(Arrays.asList("01", "0703", "0706", "0703"), since(opened));
        assertEquals("强度1", text(R.id.tv_data));

        int n = sent().size();
        for (int i = 0; i < 7; i++) tap(R.id.tv_shang);
        assertEquals("40", text(R.id.tv_wendu));
        tap(R.id.img_startstop);
        for (int i = 0; i < 7; i++) tap(R.id.tv_xia);
        assertEquals("35", text(R.id.tv_wendu));
        assertEquals(Arrays.asList("0328", "0327", "0326", "0325", "0324", "0323"), since(n));
    }

    /** Pause zeroes both handles, sends the stop frames, freezes the countdown and locks the controls. */
    @Test
    public void pauseStopsTheHandlesAndFreezesTheCountdown() {
        open(true);
        tap(R.id.tv_switch);
        tap(R.id.tv_jia);
        int n = sent().size();
        dds.findViewById(R.id.img_shijianswitch).performClick();
        assertEquals(Arrays.asList("00", "0400", "1400"), since(n).subList(0, 3));
        awaitEcho();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("0", text(R.id.tv_dianliuqiangdu));
        assertEquals("开始", text(R.id.tv_switch));
        String left = text(R.id.tv_daojishi);
        n = sent().size();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        tap(R.id.tv_switch);
        assertEquals(left, text(R.id.tv_daojishi));
        assertEquals(0, since(n).size());
    }

    /** Back: destroying the screen sends the stop frame, ends the display thread and drops the countdown tick. */
    @Test
    public void leavingByBackEndsTheDisplayThreadAndTheCountdown() throws Exception {
        open(true);
        int n = sent().size();
        screen.pause().stop().destroy();
        Thread display = ReflectionHelpers.getField(dds, "DispQueue");
        display.join(1000);
        assertFalse(display.isAlive());
        assertFalse(ReflectionHelpers.<Handler>getField(dds, "leftHandler").hasMessages(1));
        assertEquals(Arrays.asList("00"), since(n));
        dds = null;
    }

    /** Echo check: a frame the device does not echo is sent three times in all, then given up. */
    @Test
    public void unansweredFrameIsSentThreeTimes() {
        open(false);
        dds.findViewById(R.id.tv_switch).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("01", "01", "01"), since(opened));
    }

    /** Exit dialog: 取消 stays; 确定 sends the stop frame and closes the screen. */
    @Test
    public void exitDialogStopsAndCloses() {
        open(true);
        View exit = dds.findViewById(R.id.tv_exit);
        exit.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();
        assertFalse(dds.isFinishing());
        int n = sent().size();
        exit.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(dds.isFinishing());
        assertEquals(Arrays.asList("00"), since(n));
    }

    /** No device on ttyS2: the opening fails with a toast and nothing is written. */
    @Test
    public void portThatFailsToOpenIsReported() {
        SerialPort.attach(PORT, (data, port) -> port.reply(data));
        SerialPort.detach(PORT);            // attached only to clear the log of written bytes
        start();
        TestSupport.await(() -> "打开串口失败:未知错误!".equals(ShadowToast.getTextOfLatestToast()));
        dds.findViewById(R.id.tv_switch).performClick();
        assertEquals(0, sent().size());
        dds.findViewById(R.id.img_play).performClick();
        assertEquals("请插入U盘后重试", ShadowToast.getTextOfLatestToast());
    }

    /** USB-drive music: the drive's .mp3 files are found; 下一首 plays the next, play pauses and resumes. */
    @Test
    public void usbDriveMusicPlaysTheNextTrackAndPauses() throws Exception {
        File drive = Files.createTempDirectory("upan").toFile();
        for (String name : new String[]{"a.mp3", "b.c.MP3", "c.txt"}) {
            File f = new File(drive, name);
            f.createNewFile();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("usb", drive, "UPan", Process.myUserHandle(),
                "mounted").setIsRemovable(true).build());
        open(true);
        TestSupport.await(() -> dds.musicData.size() == 2);
        dds.findViewById(R.id.img_play).performClick();      // the first play starts the first track
        assertEquals(DataSource.toDataSource(dds.musicData.get(0).path), shadowOf(dds.mediaPlayer).getDataSource());
        assertTrue(dds.mediaPlayer.isPlaying());
        dds.findViewById(R.id.tv_qiege).performClick();
        assertEquals(DataSource.toDataSource(dds.musicData.get(1).path), shadowOf(dds.mediaPlayer).getDataSource());
        assertTrue(dds.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.zanting, shadowOf(((ImageView) dds.findViewById(R.id.img_play)).getDrawable()).getCreatedFromResId());
        dds.findViewById(R.id.img_play).performClick();
        assertFalse(dds.mediaPlayer.isPlaying());
        dds.findViewById(R.id.img_play).performClick();
        assertTrue(dds.mediaPlayer.isPlaying());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);     // the track ends: the next one (index 2 of 2 = the first)
        assertEquals(DataSource.toDataSource(dds.musicData.get(0).path), shadowOf(dds.mediaPlayer).getDataSource());
        assertTrue(dds.mediaPlayer.isPlaying());
    }
}
