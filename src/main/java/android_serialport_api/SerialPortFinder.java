/*
 * Finds serial device nodes by crossing the kernel's tty driver table with the entries of /dev,
 * and returns each match labelled with its driver name.
 */
package android_serialport_api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 查找串口设备:/proc/tty/drivers 中类型为 serial 的驱动,及 /dev 下以其设备前缀开头的节点
 */
public class SerialPortFinder {

    /**
     * 所有串口设备,形如 "ttyS0 (serial)";读不到驱动表时为空
     */
    public String[] getAllDevices() {
        List<String> devices = new ArrayList<>();
        // Listed once, before the table is read. If /dev cannot be read this is null, every driver
        // line is skipped and the result is empty.
        File[] nodes = new File("/dev").listFiles();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/tty/drivers"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // 每行:驱动名 设备前缀 主设备号 次设备号范围 类型
                String[] w = line.trim().split(" +");
                if (nodes == null || w.length < 5 || !w[w.length - 1].equals("serial")) {
                    continue;
                }
                for (File node : nodes) {
                    // The prefix column holds a path such as /dev/ttyS, so node /dev/ttyS0 under
                    // driver serial yields "ttyS0 (serial)".
                    if (node.getAbsolutePath().startsWith(w[1])) {
                        devices.add(node.getName() + " (" + w[0] + ")");
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return devices.toArray(new String[0]);
    }
}
