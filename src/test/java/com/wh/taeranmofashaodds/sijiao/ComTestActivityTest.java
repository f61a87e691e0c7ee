/*
 * Checks ComTestActivity's self-test against a simulated device on the port DDSActivityTest also
 * uses: each test attaches or removes the device, taps the test button, waits until that button is
 * enabled again, and reads the port status, the USB-adapter status and one line per channel. The
 * frames written are read back with DDSActivityTest.sent, which keeps only each frame's command
 * and value.
 */
package com.wh.taeranmofashaodds.sijiao;

import static com.wh.taeranmofashaodds.sijiao.DDSActivityTest.PORT;
import static com.wh.taeranmofashaodds.sijiao.DDSActivityTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.TextView;

import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import android_serialport_api.SerialPort;

@RunWith(RobolectricTestRunner.class)
public class ComTestActivityTest {
    /**
     * Order matters: check() returns port, USB, then these fourteen channels, so channel i is at
     * index i + 2.
     */
    static final int[] CHANNELS = {R.id.tv_zuodian, R.id.tv_zuosheng, R.id.tv_zuoci, R.id.tv_zuobo, R.id.tv_zuodeng,
            R.id.tv_zuokaiguan, R.id.tv_zuojiare, R.id.tv_youdian, R.id.tv_yousheng, R.id.tv_youci, R.id.tv_youbo,
            R.id.tv_youdeng, R.id.tv_youkaiguan, R.id.tv_youjiare};
    /**
     * The eight frames the check sends, in order; the six channels that show 无指令 have no frame
     * here.
     */
    static final List<String> CODES = Arrays.asList("0701", "0501", "01", "0323", "1701", "1501", "11", "1323");
    ActivityController<ComTestActivity> screen;

    @After
    public void tearDown() {
        screen.destroy();
        SerialPort.detach(PORT);
    }

    /** Runs the check against the device (null: none on ttyS2); returns the texts: port, USB, each channel. */
    List<String> check(SerialPort.Device device) {
        SerialPort.attach(PORT, device == null ? (data, port) -> { } : device);   // also clears the log
        // Attaching first clears the byte log; detaching then leaves no device, so the port fails
        // to open.
        if (device == null) SerialPort.detach(PORT);
        screen = Robolectric.buildActivity(ComTestActivity.class).setup();
        ComTestActivity test = screen.get();
        test.findViewById(R.id.btn_test).performClick();
        // The check's replies arrive off the main thread; the button being enabled again marks the
        // end of the run.
        TestSupport.await(() -> test.findViewById(R.id.btn_test).isEnabled());
        List<String> texts = new ArrayList<>();
        texts.add(text(R.id.tv_chuankou2status));
        texts.add(text(R.id.tv_usbstatus));
        for (int id : CHANNELS) texts.add(text(id));
        return texts;
    }

    String text(int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    /** With the device echoing and the adapter plugged in, every channel with a frame is 正常; 退出 closes. */
    @Test
    public void checkShowsPortChannelsAndAdapter() {
        // The shadow creates a UsbDevice without a constructor, so its name, vendor id and product
        // id are set by reflection on the framework fields.
        UsbDevice adapter = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(adapter, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(adapter, "mVendorId", 0x067b);
        ReflectionHelpers.setField(adapter, "mProductId", 0x2303);
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // The second argument grants permission for the device.
        shadowOf(usb).addOrUpdateUsbDevice(adapter, true);
        assertEquals(Arrays.asList("串口2打开成功", "USB转串口：已找到", "左电 正常", "左声 无指令", "左磁 无指令",
                "左波 无指令", "左灯 正常", "左开关 正常", "左加热 正常", "右电 正常", "右声 无指令", "右磁 无指令",
                "右波 无指令", "右灯 正常", "右开关 正常", "右加热 正常"), check((data, port) -> port.reply(data)));
        // After the eight check frames come three more, the same stop frames DDSActivity writes on
        // pause.
        List<String> stop = Arrays.asList("00", "0400", "1400");
        List<String> all = new ArrayList<>(CODES);
        all.addAll(stop);
        assertEquals(all, sent());
        screen.get().findViewById(R.id.btn_exit).performClick();
        assertTrue(screen.get().isFinishing());
    }

    /** A silent device: each frame is sent three times and its channel says 无应答. */
    @Test
    public void silentDeviceAndMissingAdapter() {
        // No reply to any frame and no USB device added, so every channel with a frame times out.
        List<String> texts = check((data, port) -> { });
        assertEquals("左电 无应答", texts.get(2));
        assertEquals("右加热 无应答", texts.get(15));
        List<String> thrice = new ArrayList<>();
        for (String c : CODES) thrice.addAll(Collections.nCopies(3, c));
        // Only the first 24 entries are compared, eight codes times three tries; anything written
        // later is not checked.
        assertEquals(thrice, sent().subList(0, 24));
    }

    /** No device on ttyS2: the port line reports the failure and no channel is checked. */
    @Test
    public void portThatFailsToOpen() {
        List<String> texts = check(null);
        assertEquals(Arrays.asList("串口2打开失败:未知错误!", "USB转串口：未找到", "左电 未检测", "左声 无指令"),
                texts.subList(0, 4));
        assertEquals("右加热 未检测", texts.get(15));
        // Nothing is written when the port fails to open.
        assertEquals(0, sent().size());
    }
}
