/*
 * Drives the card dialog of the home screens against a simulated reader on a serial port: the
 * reader answers the balance query and the deduction, while the test pushes swipe frames and
 * checks the dialog's texts, the bytes written and the next activity started. Each test starts a
 * fresh vendor server and logs in first so the screens have a token. tearDown closes the port
 * manager and detaches both port paths so no reader or open port carries into the next test.
 */
package com.wh.taeranmofashaodds.sijiao;

import static com.wh.taeranmofashaodds.sijiao.Frames.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import android_serialport_api.SerialPort;

import com.garlenia.serialportlibrary.SerialPortManager;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import vendorserver.VendorServer;

/** The card reader behind the home screens' 刷卡. */
@RunWith(RobolectricTestRunner.class)
public class CardReaderTest {
    /**
     * Exact hex of the two frames the app must write, compared with the port's log through
     * Frames.sent.
     */
    static final String QUERY = "0108A92029010057", DEDUCT = "010BA7202901010000005B";
    /**
     * SWIPE2 differs from SWIPE only in the four card bytes, shown as "abcdef01" instead of
     * "12345678", so pushing it simulates a different card.
     */
    static final byte[] SWIPE = hex("022000041234567899"), SWIPE2 = hex("02200004ABCDEF0199");
    private VendorServer server;
    /**
     * Mutable so a test can change what the reader reports between swipes; it starts at 5.
     */
    private int balance = 5;

    @Before
    public void setUp() throws Exception {
        // startServer points the app's requests at the new server, so it must run before login().
        server = TestSupport.startServer();
        TestSupport.login();
    }

    @After
    public void tearDown() {
        SerialPortManager.closeSerialPort();
        SerialPort.detach("/dev/ttyS0");
        SerialPort.detach("/dev/ttyS2");
        server.stop();
    }

    static byte[] hex(String s) {
        // Uses the app's own hex parser, so test frames and app frames are built the same way.
        return SiJiaoShouYeActivity.hexToByteArray(s);
    }

    /** The reader: answers the balance query with A9 (balance, low byte first) and the deduction with A7 status 0. */
    private void attachReader(String path) {
        SerialPort.attach(path, (data, port) -> {
            // The current balance goes into byte 5 of the reply and is read when each query
            // arrives, so changing balance affects only later replies.
            if (Arrays.equals(data, hex(QUERY))) port.reply(new byte[]{1, 9, (byte) 0xA9, 0x20, 0, (byte) balance, 0, 0, 0x58});
            if (Arrays.equals(data, hex(DEDUCT))) port.reply(hex("0108A72000000058"));
        });
    }

    /** Home tile -> 刷卡: returns the card dialog. */
    private static Dialog openCardDialog(Activity home) {
        // lay_1 opens a chooser dialog whose lay_2 opens the card dialog, which is then the latest
        // dialog.
        home.findViewById(R.id.lay_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lay_2).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((android.widget.TextView) d.findViewById(id)).getText().toString();
    }

    /** Swipe, balance, second swipe, deduction, DDSActivity; then 取消 closes the port. */
    private void runCard(Activity home, String path) {
        attachReader(path);
        Dialog dialog = openCardDialog(home);
        // The toast confirms the port opened when the card dialog appeared.
        assertEquals("已打开", ShadowToast.getTextOfLatestToast());
        assertEquals(9600, SerialPort.baudRate(path));
        assertTrue(SerialPort.push(path, SWIPE));
        // Replies are handled off the main thread, so await idles the main looper until the
        // balance shows.
        TestSupport.await(() -> text(dialog, R.id.tv_kacount).equals("5"));
        assertEquals("12345678", text(dialog, R.id.tv_cardnum));
        assertEquals("请再次刷卡进入操作", text(dialog, R.id.tv_tag));
        // The first swipe writes only the query.
        assertEquals(QUERY, sent(path));
        SerialPort.push(path, SWIPE);
        // A second swipe of the same card with a balance writes the deduction, closes the dialog
        // and the port, and starts DDSActivity.
        TestSupport.await(() -> !dialog.isShowing());
        assertEquals(QUERY + DEDUCT, sent(path));
        assertFalse(SerialPortManager.isOpened());
        assertEquals(DDSActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The port is opened again each time the dialog appears, and 取消 closes both the dialog and
        // the port.
        Dialog again = openCardDialog(home);
        assertTrue(SerialPortManager.isOpened());
        again.findViewById(R.id.btn_cancle).performClick();
        assertFalse(again.isShowing());
        assertFalse(SerialPortManager.isOpened());
    }

    /** SiJiaoShouYeActivity's reader on dev/ttyS0. */
    @Test
    public void cardServiceSpendsOneCountAndOpensTheControlScreen() {
        runCard(Robolectric.buildActivity(SiJiaoShouYeActivity.class).setup().get(), "/dev/ttyS0");
    }

    /** SiJiaoShouYeActivity4's 刷卡 runs the same reader on dev/ttyS2. */
    @Test
    public void cardServiceOnHomeScreen4UsesSerialPortTwo() {
        runCard(Robolectric.buildActivity(SiJiaoShouYeActivity4.class).setup().get(), "/dev/ttyS2");
    }

    /** No reader: 打开失败. A card at 0 is asked again, not charged; another card starts over with a query. */
    @Test
    public void missingReaderEmptyCardAndCardChange() {
        String p = "/dev/ttyS0";
        SiJiaoShouYeActivity home = Robolectric.buildActivity(SiJiaoShouYeActivity.class).setup().get();
        // Detaching the path makes the open fail, which the 打开失败 toast reports.
        SerialPort.detach(p);
        openCardDialog(home).findViewById(R.id.btn_cancle).performClick();
        assertEquals("打开失败", ShadowToast.getTextOfLatestToast());

        balance = 0;
        attachReader(p);
        Dialog dialog = openCardDialog(home);
        // the swipe comes in two reads; the reply that follows is read on its own
        SerialPort.push(p, Arrays.copyOf(SWIPE, 4));
        SerialPort.push(p, Arrays.copyOfRange(SWIPE, 4, SWIPE.length));
        // At balance 0 the tag asks for a swipe to query again instead of a second swipe to enter.
        TestSupport.await(() -> text(dialog, R.id.tv_kacount).equals("0"));
        assertEquals("请刷卡查询剩余次数", text(dialog, R.id.tv_tag));
        balance = 3;
        SerialPort.push(p, SWIPE);
        TestSupport.await(() -> text(dialog, R.id.tv_kacount).equals("3"));
        SerialPort.push(p, SWIPE2);
        TestSupport.await(() -> text(dialog, R.id.tv_cardnum).equals("abcdef01"));
        // Three queries and no deduction: the empty card, its re-swipe at balance 3, and the new
        // card, which starts over with a query.
        assertEquals(QUERY + QUERY + QUERY, sent(p));
        assertTrue(dialog.isShowing());
    }
}
