/*
 * Stand-in for usb-serial-for-android's ProbeTable (com.github.mik3y, not served from Maven Central):
 * maps a USB vendor/product id pair to the driver class for that device.
 */
package com.hoho.android.usbserial.driver;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProbeTable {
    private final Map<List<Integer>, Class<? extends UsbSerialDriver>> mProbeTable = new HashMap<>();

    public ProbeTable addProduct(int vendorId, int productId, Class<? extends UsbSerialDriver> driverClass) {
        mProbeTable.put(Arrays.asList(vendorId, productId), driverClass);
        return this;
    }

    /** The driver class for the device, or null. */
    public Class<? extends UsbSerialDriver> findDriver(int vendorId, int productId) {
        return mProbeTable.get(Arrays.asList(vendorId, productId));
    }
}
