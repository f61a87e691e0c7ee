/*
 * Stand-in for the native serial port library (android_serialport_api.SerialPort of android-serialport,
 * which opens /dev/tty* through JNI; not served from Maven Central). It never opens a real device: it
 * serves a simulated device that the running program (a test or the start program) attached for a path.
 *
 *   SerialPort.attach("/dev/ttyS2", (data, port) -> port.reply(answer)); // device answers what the app writes
 *   SerialPort.push("/dev/ttyS0", bytes);   // device sends on its own (e.g. a card swipe); false if not open
 *   SerialPort.baudRate("/dev/ttyS2");      // baud rate the app last opened it at, 0 if never
 *   SerialPort.written("/dev/ttyS2");       // all bytes the app wrote since attach
 *   SerialPort.detach("/dev/ttyS2");
 *
 * Device.onReceive runs on the app's writing thread, once per write. Each reply/push is read by the app as
 * one chunk (split only if the app's buffer is smaller). Paths resolve as on Android, whose working
 * directory is "/": "dev/ttyS0" is "/dev/ttyS0". Opening a path with no device attached throws
 * IOException, as a missing port does; a non-standard baud rate throws InvalidParameterException.
 */
package android_serialport_api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class SerialPort {

    /** A simulated device on a path. */
    public interface Device {
        void onReceive(byte[] data, Port port);
    }

    /** One open connection to a device. */
    public static final class Port {
        private final LinkedBlockingQueue<byte[]> chunks = new LinkedBlockingQueue<>();

        /** Bytes the device sends to the app. */
        public void reply(byte[] data) {
            if (data.length > 0) chunks.add(data.clone());
        }
    }

    private static final int[] RATES = {50, 75, 110, 134, 150, 200, 300, 600, 1200, 1800, 2400, 4800, 9600,
            19200, 38400, 57600, 115200, 230400, 460800, 500000, 576000, 921600, 1000000, 1152000, 1500000,
            2000000, 2500000, 3000000, 3500000, 4000000};
    private static final Map<String, Device> DEVICES = new ConcurrentHashMap<>();
    private static final Map<String, Port> OPEN = new ConcurrentHashMap<>();
    private static final Map<String, Integer> BAUD = new ConcurrentHashMap<>();
    private static final Map<String, ByteArrayOutputStream> WRITTEN = new ConcurrentHashMap<>();
    private static final byte[] CLOSED = new byte[0];

    public static void attach(String path, Device device) {
        String p = resolve(path);
        DEVICES.put(p, device);
        BAUD.remove(p);
        WRITTEN.put(p, new ByteArrayOutputStream());
    }

    public static void detach(String path) {
        DEVICES.remove(resolve(path));
    }

    public static boolean push(String path, byte[] data) {
        Port port = OPEN.get(resolve(path));
        if (port == null) return false;
        port.reply(data);
        return true;
    }

    public static int baudRate(String path) {
        return BAUD.getOrDefault(resolve(path), 0);
    }

    public static byte[] written(String path) {
        ByteArrayOutputStream out = WRITTEN.get(resolve(path));
        if (out == null) return new byte[0];
        synchronized (out) {
            return out.toByteArray();
        }
    }

    private static String resolve(String path) {
        return Paths.get("/").resolve(path).normalize().toString();
    }

    private final String path;
    private final Port port = new Port();
    private volatile boolean closed;
    private final InputStream in = new InputStream() {
        private byte[] chunk;
        private int pos;

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (len == 0) return 0;
            if (chunk == null) {
                try {
                    chunk = port.chunks.take();
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
                pos = 0;
            }
            if (chunk == CLOSED) return -1;
            int n = Math.min(len, chunk.length - pos);
            System.arraycopy(chunk, pos, b, off, n);
            pos += n;
            if (pos == chunk.length) chunk = null;
            return n;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
        }
    };
    private final OutputStream out = new OutputStream() {
        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            if (closed) throw new IOException("port closed: " + path);
            byte[] data = Arrays.copyOfRange(b, off, off + len);
            ByteArrayOutputStream log = WRITTEN.computeIfAbsent(path, k -> new ByteArrayOutputStream());
            synchronized (log) {
                log.write(data, 0, data.length);
            }
            Device device = DEVICES.get(path);
            if (device != null) device.onReceive(data, port);
        }

        @Override
        public void write(int b) throws IOException {
            write(new byte[]{(byte) b}, 0, 1);
        }
    };

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        path = resolve(device.getPath());
        if (!DEVICES.containsKey(path)) throw new IOException("no serial port " + path);
        if (Arrays.binarySearch(RATES, baudrate) < 0) throw new InvalidParameterException("baud rate " + baudrate);
        BAUD.put(path, baudrate);
        OPEN.put(path, port);
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void close() {
        closed = true;
        port.chunks.add(CLOSED);
        OPEN.remove(path, port);
    }
}
