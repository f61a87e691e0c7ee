/*
 * Abstract serial wrapper. A subclass sets the port path and baud rate, calls open, and receives
 * each chunk read by a background thread as a ComBean in onDataReceived. send and sendHex write
 * only while the port is open and sending has not been stopped. close interrupts the reader and
 * closes the port.
 */
package com.wh.taeranmofashaodds.ComAssistant;

import com.wh.taeranmofashaodds.bean.ComBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;

import android_serialport_api.SerialPort;

/**
 * 串口辅助类:打开串口后由读线程把每次读到的数据交给 onDataReceived,发送十六进制文本
 */
public abstract class SerialHelper {
    private SerialPort mSerialPort;
    private OutputStream mOutputStream;
    private ReadThread mReadThread;
    /**
     * Defaults used unless setPort or setBaudRate run first; new values take effect only at the
     * next open.
     */
    private String sPort = "/dev/ttyS0";
    private int iBaudRate = 9600;
    private volatile boolean _isOpen = false;
    // stopSend 之后不再发送,直到再次 open
    private volatile boolean bSend = false;

    /**
     * 打开串口并启动读线程;已打开时先关闭旧的
     */
    public void open() throws SecurityException, IOException, InvalidParameterException {
        if (_isOpen) {
            close();
        }
        mSerialPort = new SerialPort(new File(sPort), iBaudRate, 0);
        mOutputStream = mSerialPort.getOutputStream();
        mReadThread = new ReadThread(mSerialPort.getInputStream());
        mReadThread.start();
        // Reopening also re-enables sending after stopSend.
        bSend = true;
        _isOpen = true;
    }

    public void close() {
        if (mReadThread != null) {
            mReadThread.interrupt();
            mReadThread = null;
        }
        if (mSerialPort != null) {
            mSerialPort.close();
            mSerialPort = null;
        }
        _isOpen = false;
    }

    public void send(byte[] bOutArray) {
        if (!_isOpen || !bSend) {
            return;
        }
        try {
            mOutputStream.write(bOutArray);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送十六进制文本,如 "AA780000cc33c33c"
     */
    public void sendHex(String sHex) {
        send(MyFunc.HexToByteArr(sHex));
    }

    /**
     * 停止发送
     */
    public void stopSend() {
        bSend = false;
    }

    public boolean isOpen() {
        return _isOpen;
    }

    public void setPort(String sPort) {
        this.sPort = sPort;
    }

    public void setBaudRate(String sBaud) {
        // Integer.parseInt throws NumberFormatException on text that is not a plain decimal
        // number.
        iBaudRate = Integer.parseInt(sBaud);
    }

    /**
     * 读线程收到一段数据时调用(不在主线程)
     */
    protected abstract void onDataReceived(ComBean ComRecData);

    private class ReadThread extends Thread {
        private final InputStream mInputStream;

        ReadThread(InputStream inputStream) {
            mInputStream = inputStream;
        }

        @Override
        public void run() {
            byte[] buffer = new byte[512];
            try {
                int size;
                // The interrupt flag is checked only between reads, not during one. A read of 0 or
                // -1 bytes also ends the thread.
                while (!isInterrupted() && (size = mInputStream.read(buffer)) > 0) {
                    // ComBean copies exactly size bytes, which matters because the next read
                    // reuses buffer. The callback runs on this thread.
                    onDataReceived(new ComBean(sPort, buffer, size));
                }
            } catch (IOException e) {
                // 串口已关闭
            }
        }
    }
}
