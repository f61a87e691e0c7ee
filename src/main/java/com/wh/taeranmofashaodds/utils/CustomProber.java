package com.wh.taeranmofashaodds.utils;

import com.hoho.android.usbserial.driver.ProbeTable;
import com.hoho.android.usbserial.driver.ProlificSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialProber;

public class CustomProber {
    /**
     * Builds a prober that matches only the device with vendor 0x067b and product 0x2303 and
     * drives it with the Prolific PL2303 driver; any other device is not matched.
     */
    public static UsbSerialProber getCustomProber() {
        ProbeTable customTable = new ProbeTable();
        customTable.addProduct(0x067b, 0x2303, ProlificSerialDriver.class);
        return new UsbSerialProber(customTable);
    }
}
