/*
 * Keeps one process-wide serial port open at a time and relays what it reads to a single listener.
 * openSerialPort stores the port and its output stream in static fields and starts a reader
 * thread. That thread copies each chunk and posts it through Constants.HANDLER. writeData,
 * isOpened and closeSerialPort work on the same fields under the class lock.
 */
package com.garlenia.serialportlibrary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.util.Arrays;

import android_serialport_api.SerialPort;

/**
 * 串口管理:同一时间打开一个串口,读线程收到的数据通过 Constants.HANDLER 在主线程交给监听器
 */
public class SerialPortManager {
    private static SerialPort sSerialPort;
    private static OutputStream sOutputStream;
    /**
     * Volatile because it is set without the class lock and read inside runnables posted from the
     * reader thread.
     */
    private static volatile OnSerialPortDataChangedListener sListener;

    /**
     * 打开串口,成功返回 true;已打开时直接返回 true
     */
    public static synchronized boolean openSerialPort(String path, int baudRate) {
        if (sSerialPort != null) {
            return true;
        }
        try {
            // If this throws, the catch returns false and the static fields stay unchanged, so a
            // later call can try again.
            final SerialPort port = new SerialPort(new File(path), baudRate, 0);
            final InputStream in = port.getInputStream();
            sSerialPort = port;
            sOutputStream = port.getOutputStream();
            Constants.THREAD_FACTORY.newThread(new Runnable() {
                @Override
                public void run() {
                    byte[] buffer = new byte[1024];
                    try {
                        int size;
                        // The thread ends when read returns 0 or -1 or throws, for example after
                        // closeSerialPort.
                        while ((size = in.read(buffer)) > 0) {
                            // A copy is needed because the next read overwrites buffer before the
                            // posted runnable runs; a 7-byte read gives a 7-byte array.
                            final byte[] data = Arrays.copyOf(buffer, size);
                            Constants.HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 串口已关闭或换了新串口时丢弃
                                    OnSerialPortDataChangedListener listener = sListener;
                                    // Compares with the captured port, so chunks still queued
                                    // after a close or a reopen are dropped.
                                    if (port == sSerialPort && listener != null) {
                                        listener.serialPortDataReceived(data, data.length);
                                    }
                                }
                            });
                        }
                    } catch (IOException e) {
                        // 串口已关闭
                    }
                }
            }).start();
            return true;
        } catch (IOException | SecurityException | InvalidParameterException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static synchronized boolean isOpened() {
        return sSerialPort != null;
    }

    public static void setOnSerialPortDataChangedListener(OnSerialPortDataChangedListener listener) {
        sListener = listener;
    }

    /**
     * 发送数据,未打开或写失败返回 false
     */
    public static synchronized boolean writeData(byte[] data) {
        if (sOutputStream == null) {
            return false;
        }
        try {
            sOutputStream.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static synchronized void closeSerialPort() {
        if (sSerialPort != null) {
            sSerialPort.close();
            sSerialPort = null;
            sOutputStream = null;
        }
    }
}
