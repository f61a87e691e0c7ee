/*
 * Stand-in for usb-serial-for-android's CdcAcmSerialDriver (com.github.mik3y, not served from Maven Central):
 * the CDC-ACM driver, here only bound to the USB device it was probed for; no port I/O.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

public class CdcAcmSerialDriver implements UsbSerialDriver {
    private final UsbDevice mDevice;

    public CdcAcmSerialDriver(UsbDevice device) {
        mDevice = device;
    }

    @Override
    public UsbDevice getDevice() {
        return mDevice;
    }
}
