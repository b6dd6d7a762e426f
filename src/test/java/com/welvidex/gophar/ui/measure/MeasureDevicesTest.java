/*
 * Tests the self-monitoring hub's device code with a plain Application and a server that the test
 * starts itself. The main test feeds the shadow BLE scanner with advertisements for each meter in
 * a properties file plus a heart-rate belt, then runs BleScanner with service filters and a
 * batched report. The meters found are bound through GopharClient, and the hub's adapter lists
 * them. judgement renders one bound-device row from JSON, and the two band tests use it to read
 * the evaluation text for each reading.
 */
package com.welvidex.gophar.ui.measure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.os.Looper;
import android.os.ParcelUuid;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvidex.api.GopharClient;
import com.welvidex.model.DeviceInfo;
import com.welvidex.yuyue.bluetooth.BluetoothManager2;
import com.welvidex.yuyue.bpm.BpmManager;
import com.welvidex.yuyue.scanner.BleScanner;
import com.welvidex.yuyue.scanner.ScanCallback;
import com.welvidex.yuyue.scanner.ScanFilter;
import com.welvidex.yuyue.scanner.ScanResult;
import com.welvidex.yuyue.scanner.ScanSettings;
import com.welvidex.zunyiyun.R;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/** The self-monitoring hub's devices: the meters the scan finds, binding them, and the judgement the list shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MeasureDevicesTest {
    int port;

    @Before
    public void startServer() throws Exception {
        // Starts the server from the stub data file; the port it returns is kept for the
        // GopharClient built later.
        port = LocalServer.start(0, "stubs/localserver/data.json");
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** What a meter advertises: flags, its 16-bit service and its name. */
    static ScanRecord advertising(String name, int service) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        out.write(new byte[] {2, 1, 6, 3, 3, (byte) service, (byte) (service >> 8), (byte) (n.length + 1), 9}, 0, 9);
        out.write(n, 0, n.length);
        return ScanRecord.parseFromBytes(out.toByteArray());
    }

    @Test
    public void metersOfTheSettingAreFoundAndBound() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is enabled so that it hands out an LE scanner.
        adapter.enable();
        BluetoothLeScanner le = adapter.getBluetoothLeScanner();
        ShadowBluetoothLeScanner shadow = Shadow.extract(le);
        Properties meters = new Properties();
        meters.load(new InputStreamReader(new FileInputStream("stubs/yuyue/meters.properties"), "UTF-8"));
        for (String address : meters.stringPropertyNames()) {
            // Each property maps a device address to a "|"-separated value, and only the part
            // before the first "|" is used as the name.
            String name = meters.getProperty(address).split("\\|")[0];
            shadow.addScanResult(new android.bluetooth.le.ScanResult(adapter.getRemoteDevice(address),
                    advertising(name, name.contains("Glucose") ? 0x1808 : 0x1810), -60, 0));
        }
        // a heart-rate belt nearby is no meter
        shadow.addScanResult(new android.bluetooth.le.ScanResult(adapter.getRemoteDevice("11:22:33:44:55:66"),
                advertising("HR Belt", 0x180D), -70, 0));

        // the scan of DeviceSearchActivity, its callback filling the adapter as DeviceSearchCallback does
        final ScanResultAdapter devices = new ScanResultAdapter(RuntimeEnvironment.getApplication());
        ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResults(List<ScanResult> results) {
                devices.addScanResults(results);
            }
        };
        List<ScanFilter> filters = new ArrayList<ScanFilter>();
        // Only the two meter services pass the filters, so the belt's 0x180D advertisement is
        // dropped.
        filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BpmManager.SERVICE_UUID)).build());
        filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BluetoothManager2.SERVICE_UUID)).build());
        // With a report delay of 1000 ms, results arrive in one batch, so nothing is in the
        // adapter until the main looper has run for that long.
        BleScanner.getInstance().startScan(filters, new ScanSettings.Builder().setScanMode(2).setReportDelay(1000L)
                .setUseHardwareBatching(false).build(), callback);
        assertEquals(0, devices.getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        BleScanner.getInstance().stopScan(callback);
        // Two entries means the meters came through and the heart-rate belt did not.
        assertEquals(2, devices.getCount());

        // bound on the server as BindDeviceTask does (A04 blood pressure, A05 glucose), then listed on the hub
        GopharClient client = new GopharClient("127.0.0.1", port, "NorthfieldHub");
        client.setAppVersion("2.11.14.0401");
        client.setTokenId(client.userLogin("13800000001", "secret1", "2.11.14.0401"));
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < devices.getCount(); i++) {
            DeviceItem item = (DeviceItem) devices.getItem(i);
            // Passing no convertView makes the adapter inflate a fresh row, with a FrameLayout as
            // its parent.
            View row = devices.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication()));
            shown.add(((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
            // Binds each meter with its unit code: A05 if its name contains "Glucose", A04
            // otherwise.
            client.bindDevice(item.name, item.address, item.name.contains("Glucose") ? "A05" : "A04");
        }
        // Sorting makes the comparison independent of the order in which the scan listed the
        // meters.
        java.util.Collections.sort(shown);
        assertEquals(Arrays.asList("电子血压计（蓝牙版）", "血糖仪（蓝牙版）"), shown);

        List<DeviceInfo> bonded = client.getBondedDevices(client.getUserInfo().getAccount());
        BondedDeviceAdapter list = new BondedDeviceAdapter(RuntimeEnvironment.getApplication(), client, 200, bonded);
        List<String> hints = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication()));
            hints.add(((TextView) row.findViewById(R.id.tv_index_evaluate)).getText().toString());
        }
        java.util.Collections.sort(hints);
        assertEquals(Arrays.asList("测量血压、脉率，医生监控变化趋势，给你指导建议", "测量血糖，医生监控变化趋势，给你指导建议"), hints);
    }

    /**
     * Builds a DeviceInfo from the JSON, renders it as the only row of a BondedDeviceAdapter with
     * a null client, and returns the row's evaluation text.
     */
    private String judgement(String json) throws Exception {
        DeviceInfo record = new DeviceInfo();
        record.fromJson(new JSONObject(json));
        BondedDeviceAdapter list = new BondedDeviceAdapter(RuntimeEnvironment.getApplication(), null, 200,
                Arrays.asList(record));
        View row = list.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) row.findViewById(R.id.tv_index_evaluate)).getText().toString();
    }

    @Test
    public void bloodPressureBandsGoBySystolic() throws Exception {
        // The diastolic and pulse values stay at 84 and 72, so each band comes from the systolic
        // value alone: 128 gives "正常高值", and 140 gives "1级高压".
        String[][] cases = {{"85", "低血压"}, {"90", "正常"}, {"120", "正常"}, {"128", "正常高值"}, {"140", "1级高压"},
                {"165", "2级高压"}, {"180", "3级高压"}};
        for (String[] c : cases) {
            // The systolic value doubles as the assertion message, so a failure names the case
            // that failed.
            assertEquals(c[0], c[1], judgement("{unitCode:'A04',macId:'m',hbp:'" + c[0] + "',lbp:'84',pr:'72'}"));
        }
    }

    @Test
    public void glucoseBandsDependOnTheMeal() throws Exception {
        // even types: before a meal or sleep; odd types: after a meal
        assertEquals("偏低", judgement("{unitCode:'A05',macId:'m',blood:4.3,bloodType:2}"));
        // A reading of 6.5 is "偏高" before a meal (type 2) but "正常" after one (type 3), as the
        // lines below show.
        assertEquals("正常", judgement("{unitCode:'A05',macId:'m',blood:5.6,bloodType:2}"));
        assertEquals("偏高", judgement("{unitCode:'A05',macId:'m',blood:6.5,bloodType:2}"));
        assertEquals("超高", judgement("{unitCode:'A05',macId:'m',blood:7.5,bloodType:8}"));
        assertEquals("正常", judgement("{unitCode:'A05',macId:'m',blood:6.5,bloodType:3}"));
        assertEquals("偏高", judgement("{unitCode:'A05',macId:'m',blood:9.0,bloodType:5}"));
        assertEquals("超高", judgement("{unitCode:'A05',macId:'m',blood:11.5,bloodType:7}"));
    }
}
