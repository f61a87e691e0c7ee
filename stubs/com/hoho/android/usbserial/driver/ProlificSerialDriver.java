/*
 * Stand-in for usb-serial-for-android's ProlificSerialDriver (com.github.mik3y, not served from Maven Central):
 * the Prolific PL2303 driver, here only bound to the USB device it was probed for; no port I/O.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

public class ProlificSerialDriver implements UsbSerialDriver {
    private final UsbDevice mDevice;

    public ProlificSerialDriver(UsbDevice device) {
        mDevice = device;
    }

    @Override
    public UsbDevice getDevice() {
        return mDevice;
    }
}
