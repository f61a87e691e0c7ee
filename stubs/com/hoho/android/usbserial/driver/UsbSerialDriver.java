/*
 * Stand-in for usb-serial-for-android's UsbSerialDriver (com.github.mik3y, not served from Maven Central):
 * a driver bound to one attached USB device. Only what the app calls.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

public interface UsbSerialDriver {
    UsbDevice getDevice();
}
