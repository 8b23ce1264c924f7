/*
 * Finds the first non-loopback network interface with a six-byte hardware address and formats it
 * as lowercase hex pairs joined by colons. The result is cached in a static field behind a
 * synchronized getter. getDeviceId removes the colons from that cached value.
 */
package com.pridelix.wspay.model.util;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceInfo {
    private static final String NO_MAC = "02:00:00:00:00:00";
    private static String mac;

    /**
     * 有线或无线网卡的MAC地址，读不到时返回 02:00:00:00:00:00
     */
    public static synchronized String getMac() {
        if (mac == null) {
            // readMac never returns null, so the NO_MAC fallback is cached as well, and a failed
            // read is not retried while the class stays loaded.
            mac = readMac();
        }
        return mac;
    }

    private static String readMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = ni.getHardwareAddress();
                if (address == null || address.length != 6 || ni.isLoopback()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    // No colon goes before the first pair because the builder is still empty. %02x
                    // on a negative byte adds 256 first, so (byte)0xAB prints as ab, not as a
                    // sign-extended value.
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            Logger.error("DeviceInfo", "getMac " + e);
        }
        return NO_MAC;
    }

    /**
     * 设备号：去掉分隔符的MAC地址
     */
    public static String getDeviceId() {
        return getMac().replace(":", "");
    }
}
