/*
 * Robolectric tests that set SIM values on the shadow TelephonyManager, run FHUnit.init and then
 * read the static fields that PhoneData fills. They check the game and device fields and the
 * carrier code taken from the IMSI prefix. They also check the uid fallback order: ICCID, then
 * IMEI, then Wi-Fi MAC, then Android ID, then a 32-digit uppercase hex value. The public IP test
 * expects the lookup to answer 127.0.0.1.
 */
package com.galvovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.StandInServer;

/** The device data that FHUnit has PhoneData read, and the carrier and uid rules. */
@RunWith(RobolectricTestRunner.class)
public class PhoneDataTest {

    private Activity activity;
    private ShadowTelephonyManager sim;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Device IDs can only be read from TelephonyManager with READ_PHONE_STATE granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sim = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        sim.setSimState(TelephonyManager.SIM_STATE_READY);
    }

    /**
     * All three values are set before every init, because PhoneData's fields are read again on
     * each FHUnit.init call.
     */
    private void read(String imsi, String imei, String iccid) {
        sim.setSubscriberId(imsi);
        sim.setDeviceId(imei);
        sim.setSimSerialNumber(iccid);
        FHUnit.init(activity);
    }

    @Test
    public void initDataReadsGameAndDeviceIds() {
        read("460001234567890", "861234567890123", "89860012345678901234");
        assertEquals("zhuzhuxia", PhoneData.gameUid);
        assertEquals("1.0.0", PhoneData.gameVer);
        assertEquals("861234567890123", PhoneData.imei);
        assertEquals(1, PhoneData.carrier);
        assertEquals("89860012345678901234", PhoneData.uid);
        assertTrue(PhoneData.model.length() > 0);
    }

    @Test
    public void carrierComesFromTheImsiPrefix() {
        // Each IMSI prefix maps to a carrier code: 46007 to 1, 46006 to 2, 46011 to 3, and the
        // unlisted 46099 to 0. The prefix is padded with ten zeros to 15 digits.
        String[][] cases = {{"46007", "1"}, {"46006", "2"}, {"46011", "3"}, {"46099", "0"}};
        for (String[] c : cases) {
            read(c[0] + "0000000000", "", "");
            // The prefix is the assertion message, so a failure names the case.
            assertEquals(c[0], Integer.parseInt(c[1]), PhoneData.carrier);
        }
    }

    @Test
    public void uidPrefersIccidThenImeiThenMacThenAndroidIdThenUuid() {
        // A 10-character ICCID is passed over in favour of the IMEI, whereas the 20-character
        // ICCID in the first test became the uid.
        read("460001234567890", "861234567890123", "8986001234");
        assertEquals("861234567890123", PhoneData.uid);
        // A 5-digit IMEI is passed over as well, so the Wi-Fi MAC becomes the uid.
        read("460001234567890", "86123", "8986001234");
        assertTrue(!PhoneData.mac.isEmpty());
        assertEquals(PhoneData.mac, PhoneData.uid);
        // A connection with a null MAC removes the third source and leaves the Android ID.
        WifiInfo noMac = ShadowWifiInfo.newInstance();
        shadowOf(noMac).setMacAddress(null);
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(noMac);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        read("460001234567890", "86123", "8986001234");
        assertEquals("a1b2c3", PhoneData.uid);
        // With this Android ID the uid does not use it and falls back to 32 uppercase hex digits.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        read("460001234567890", "86123", "8986001234");
        assertTrue(PhoneData.uid.matches("[0-9A-F]{32}"));
    }

    @Test
    public void publicIpComesFromTheLookupService() {
        assertEquals("127.0.0.1", PhoneData.GetNetIp());
    }
}
