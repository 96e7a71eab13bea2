package com.zenrivio.wifiprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.framework.Framework;
import com.zenrivio.framework.StringIds;
import com.zenrivio.framework.ViewIds;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** MonitorNetwork reads the ARP table and acts when the gateway's MAC changes. */
@RunWith(AppTestRunner.class)
public class MonitorNetworkTest {

    private static final String HEADER =
            "IP address       HW type     Flags       HW address            Mask     Device\n";

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearArpTableSetting() {
        System.clearProperty("wifiprotection.arp_table");
    }

    private void checkArpTable(String gatewayMac) throws Exception {
        File table = File.createTempFile("arp", ".txt");
        table.deleteOnExit();
        Files.write(table.toPath(), (HEADER
                + "192.168.1.1      0x1         0x2         " + gatewayMac + "     *        wlan0\n"
                + "192.168.1.7      0x1         0x2         00:00:00:00:00:00     *        wlan0\n").getBytes());
        System.setProperty("wifiprotection.arp_table", table.getPath());
        MonitorNetwork service = Robolectric.buildIntentService(MonitorNetwork.class).create().get();
        service.onHandleIntent(new Intent(app, MonitorNetwork.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> blacklist() {
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = app.openOrCreateDatabase("QuaveVex", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("SELECT _bssi_d FROM black_white_bssid WHERE blocked = 1", null);
        while (c.moveToNext()) {
            list.add(c.getString(0));
        }
        c.close();
        db.close();
        return list;
    }

    /** Joins a new network whose gateway is 192.168.1.1. */
    private WifiManager connect(String ssid) throws Exception {
        Framework.getInstance(app).waitUntilInitialized();
        WifiManager wifi = app.getSystemService(WifiManager.class);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = (1 << 24) | (1 << 16) | (168 << 8) | 192; // 192.168.1.1
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        int networkId = wifi.addNetwork(config);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("0a:0b:0c:0d:0e:0f");
        shadowOf(info).setNetworkId(networkId);
        shadowOf(wifi).setConnectionInfo(info);
        return wifi;
    }

    @Test
    public void changedGatewayMacBlacklistsAndDropsTheNetwork() throws Exception {
        WifiManager wifi = connect("cafe");

        checkArpTable("aa:aa:aa:aa:aa:01");
        assertTrue(blacklist().isEmpty());
        assertEquals(1, wifi.getConfiguredNetworks().size());

        checkArpTable("bb:bb:bb:bb:bb:02");
        assertTrue(ShadowToast.showedCustomToast(
                app.getString(StringIds.wifi_toast_arp_spoof_detected), ViewIds.toast_text));
        assertEquals(List.of("bb:bb:bb:bb:bb:02", "aa:aa:aa:aa:aa:01", "0a:0b:0c:0d:0e:0f"), blacklist());
        assertTrue(wifi.getConfiguredNetworks().isEmpty());
    }

    @Test
    public void anotherNetworkWithTheSameGatewayAddressIsNotSpoofing() throws Exception {
        connect("cafe");
        checkArpTable("aa:aa:aa:aa:aa:01");

        WifiManager wifi = connect("home");
        checkArpTable("bb:bb:bb:bb:bb:02");
        assertTrue(blacklist().isEmpty());
        assertEquals(2, wifi.getConfiguredNetworks().size());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
