/*
 * Holds one chunk read from a serial port, together with the port name and the 24-hour time it was
 * received, for example 14:05:09.
 */
package com.wh.taeranmofashaodds.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 串口收到的一段数据:串口名、接收时间和收到的字节(bRec 恰好是读到的字节)
 */
public class ComBean {
    public byte[] bRec;
    public String sRecTime;
    public String sComPort;

    public ComBean(String sPort, byte[] buffer, int size) {
        sComPort = sPort;
        bRec = new byte[size];
        System.arraycopy(buffer, 0, bRec, 0, size);
        sRecTime = new SimpleDateFormat("HH:mm:ss").format(new Date());
    }
}
