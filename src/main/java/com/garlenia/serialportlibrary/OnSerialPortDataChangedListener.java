package com.garlenia.serialportlibrary;

/**
 * 串口收到数据的回调(在主线程调用)
 */
public interface OnSerialPortDataChangedListener {

    /**
     * @param data 收到的数据,长度即 size
     * @param size 收到的字节数
     */
    void serialPortDataReceived(byte[] data, int size);
}
