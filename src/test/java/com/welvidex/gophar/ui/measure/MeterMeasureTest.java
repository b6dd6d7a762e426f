/*
 * Opens the blood-pressure and glucose result screens against meters found by a simulated
 * Bluetooth LE scan, then checks the shown reading, its judged band and what saving sends to
 * LocalServer. Before each test the launcher's device login is awaited, the seed account signs in,
 * and the device is given BLE and coarse-location access. One scan result is then registered per
 * entry of a properties file. Each test opens a screen with a meter address and polls the screen's
 * fields until the reading arrives. After each test LocalServer is stopped, so every test starts
 * with a fresh server.
 */
package com.welvidex.gophar.ui.measure;

import static com.welvidex.gophar.StartHost.settle;
import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.model.VitalSigns;
import com.welvidex.zunyiyun.R;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Properties;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/** Measuring with a bound meter of the setting: the reading arrives, is judged and is stored on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class MeterMeasureTest {
    /**
     * The launcher screen, kept so the tests can reach its app client and login info.
     */
    IndexActivity index;

    @Before
    public void start() throws Exception {
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Waits, up to a limit of 20, for the device login to fill the user info; the explicit
        // sign-in on the next line needs that client state.
        assertTrue(settleUntil(() -> index.getLoginInfo().getUserInfo() != null, 20));
        // the user signs in (the account's records are their own)
        index.getAppClient().setTokenId(index.getAppClient().userLogin("13800000001", "secret1", "2.11.14.0401"));
        Application app = RuntimeEnvironment.getApplication();
        // The screen checks the location permission before scanning (the permission test below
        // relies on it), so the device is declared BLE-capable and coarse location is granted up
        // front.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is enabled before its LE scanner is fetched and fed scan results below.
        adapter.enable();
        Properties meters = new Properties();
        // Each key is a device address; each value starts with the advertised name, followed by a
        // '|' and further fields.
        meters.load(new InputStreamReader(new FileInputStream("stubs/yuyue/meters.properties"), "UTF-8"));
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        for (String address : meters.stringPropertyNames()) {
            // The pipe is escaped because split takes a regular expression; index 0 keeps only the
            // name.
            String name = meters.getProperty(address).split("\\|")[0];
            // Names containing "Glucose" advertise 0x1808, the Bluetooth Glucose service, and all
            // others advertise 0x1810, the Blood Pressure service. Every device is reported at
            // RSSI -60.
            scanner.addScanResult(new android.bluetooth.le.ScanResult(adapter.getRemoteDevice(address),
                    MeasureDevicesTest.advertising(name, name.contains("Glucose") ? 0x1808 : 0x1810), -60, 0));
        }
    }

    @After
    public void stopServer() {
        // Stops the server so the next test starts with fresh data.
        LocalServer.stop();
    }

    /**
     * Reads the current text of a TextView on the given screen.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bloodPressureReadingIsJudgedAndStored() throws Exception {
        // IndexAddr selects the meter by the address registered in the scan; the two screens are
        // given longId 1 and 2 respectively.
        BpmResultActivity bpm = Robolectric.buildActivity(BpmResultActivity.class, new Intent()
                .putExtra("IndexAddr", "C0:26:DA:00:18:10").putExtra("longId", 1L)).setup().get();
        // systolic stays 0 until a reading is delivered, so a non-zero value means the meter was
        // read.
        assertTrue(settleUntil(() -> bpm.systolic != 0, 5));
        assertEquals("128/84", text(bpm, R.id.tv_blood_pressure));
        assertEquals("72", text(bpm, R.id.tv_pulse_rate));
        // A systolic of 128 gets the label the band test below expects for 140, the band above
        // 120.
        assertEquals("正常高值", text(bpm, R.id.tv_bpm_result_evaulate));

        bpm.findViewById(R.id.btn_bpm_savedata).performClick();
        // saveTask returns to null once the save completes, so the server holds the record before
        // it is read back.
        assertTrue(settleUntil(() -> bpm.saveTask == null, 10));
        // Reads page 1, ten records per page, of the signed-in account's vital signs from the
        // server.
        List<VitalSigns> stored = bpm.getAppClient().getVitalSigns(1, 10, bpm.getLoginInfo().getAccount());
        VitalSigns last = stored.get(0);// newest first
        assertEquals(128, last.getHighPressure());
        assertEquals(84, last.getLowPressure());
        assertEquals(72, last.getPulseRate());
    }

    /** First opened without the location permission: the screen asks for it, scans once it is given and reads the meter. */
    @Test
    public void theScanStartsOnceTheLocationPermissionIsGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Denied before the screen is built, so the screen's startup check fails and it asks for
        // the permission instead of scanning.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BpmResultActivity bpm = Robolectric.buildActivity(BpmResultActivity.class, new Intent()
                .putExtra("IndexAddr", "C0:26:DA:00:18:10").putExtra("longId", 1L)).setup().get();
        // 34 is the request code the screen uses; the same code is passed back to
        // onRequestPermissionsResult below.
        assertEquals(34, shadowOf(bpm).getLastRequestedPermission().requestCode);
        // Gives any pending work two rounds to run, so the zero that follows shows no reading
        // arrived rather than not yet.
        settle(2);
        assertEquals(0, bpm.systolic);   // no scan without the permission

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);   // the user allows it
        // Robolectric does not answer permission requests on its own, so the test delivers the
        // callback itself with the granted result.
        bpm.onRequestPermissionsResult(34, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(settleUntil(() -> bpm.systolic != 0, 5));
        assertEquals("128/84", text(bpm, R.id.tv_blood_pressure));
    }

    @Test
    public void glucoseReadingIsJudgedByTheMealAndStored() throws Exception {
        GlsResultActivity gls = Robolectric.buildActivity(GlsResultActivity.class, new Intent()
                .putExtra("IndexAddr", "C0:26:DA:00:18:08").putExtra("longId", 2L)).setup().get();
        // bloodSugar stays 0.0 until the meter's reading is delivered.
        assertTrue(settleUntil(() -> gls.bloodSugar != 0.0, 5));
        assertEquals("5.6", text(gls, R.id.tv_gls_result));

        gls.findViewById(R.id.btn_gls_savedata).performClick();
        // A save attempted with no meal chosen does not start the save task.
        assertEquals(null, gls.saveTask);// no meal chosen yet: refused
        gls.findViewById(R.id.tv_measure_before_breakfast).performClick();
        assertEquals("正常", text(gls, R.id.tv_gls_result_evaulate));
        gls.findViewById(R.id.tv_measure_after_dinner).performClick();
        // The reading of 5.6 gets the same label under both meal choices; the later tap is the one
        // in effect when saving.
        assertEquals("正常", text(gls, R.id.tv_gls_result_evaulate));

        gls.findViewById(R.id.btn_gls_savedata).performClick();
        // Waits on both saveTask and the saving flag, so the check only passes once the whole save
        // has ended.
        assertTrue(settleUntil(() -> gls.saveTask == null && !gls.saving, 10));
        JSONArray stored = LocalServer.data("measure");
        // LocalServer appends each stored measurement, so the last element is this save.
        JSONObject last = stored.getJSONObject(stored.length() - 1);
        assertEquals(5.6, last.getDouble("blood"), 0.001);
        // 7 is what is stored after the after-dinner tap, the later of the two meal choices.
        assertEquals(7, last.getInt("bloodType"));
        assertEquals("A05", last.getString("unitCode"));
    }

    @Test
    public void otherUnitsAreConvertedAndTheResultScreenBandsApply() throws Exception {
        BpmResultActivity bpm = Robolectric.buildActivity(BpmResultActivity.class, new Intent()
                .putExtra("IndexAddr", "C0:26:DA:00:18:10").putExtra("longId", 1L)).setup().get();
        // With unit flag 1 the values are kPa and are converted to mmHg (1 kPa is about 7.5 mmHg).
        // For example, 16 gives 120, and 11 gives 82.5, which is shown as 82.
        bpm.onBloodPressureResult(16f, 11f, 13f, 1, 72f);// kPa
        assertEquals("120/82", text(bpm, R.id.tv_blood_pressure));
        // Each pair is the value passed to showBloodPressureLevel and the label expected. The
        // values sit at and around the band edges: 39, 90, 120, 140, 160, 180 and 181.
        String[][] bands = {{"39", "测量失败"}, {"90", "低血压"}, {"120", "正常"}, {"140", "正常高值"}, {"160", "1级高压"},
                {"180", "2级高压"}, {"181", "3级高压"}};
        for (String[] band : bands) {
            bpm.showBloodPressureLevel(Integer.parseInt(band[0]));
            // band[0] is the assertion message, so a failure names the value that got the wrong
            // label.
            assertEquals(band[0], band[1], text(bpm, R.id.tv_bpm_result_evaulate));
        }
        GlsResultActivity gls = Robolectric.buildActivity(GlsResultActivity.class, new Intent()
                .putExtra("IndexAddr", "C0:26:DA:00:18:08").putExtra("longId", 2L)).setup().get();
        // With unit flag 0 the raw reading is converted before it is shown; 0.09 ends up as 5.0
        // with one decimal.
        gls.onCurrentMeasureValue(0.09f, 0);// mg/dL
        assertEquals("5.0", text(gls, R.id.tv_gls_result));
    }
}
