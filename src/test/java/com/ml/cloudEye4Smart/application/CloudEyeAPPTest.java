/*
 * Tests that CloudEyeAPP logs in a stored device through the SDK's simulated device: a record
 * built from the first entry of stubs/devices.json is stored, a login is started by a fresh
 * onCreate or by loginDevice, and the main looper is run until the result shows. Each test starts
 * and ends with the login and subscription threads stopped and all devices logged out, so no login
 * left by another test can change mLoginMap or the user ids checked here.
 */
package com.ml.cloudEye4Smart.application;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ml.cloudEye4Smart.model.DeviceRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device-login thread: stored devices logged in through the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudEyeAPPTest {

    @Before
    @After
    public void stopAndLogOut() {
        CloudEyeAPP.stopLoginThread();
        CloudEyeAPP.stopAlarmSubcribeThread();
        CloudEyeAPP.logout4Devices();
    }

    /** The first device of the stand-in's device file, stored as the add-device screen stores it. */
    private static DeviceRecord storeDevice(String password) throws Exception {
        // With a Map target, Gson returns JSON numbers as Double, hence the Number cast for Port.
        List<Map<String, Object>> devices = new Gson().fromJson(new FileReader("stubs/devices.json"),
                new TypeToken<List<Map<String, Object>>>() { }.getType());
        Map<String, Object> device = devices.get(0);
        DeviceRecord record = new DeviceRecord();
        // The stored uid is Uid:Port, for example GATE0001 and 8000 give GATE0001:8000.
        record.setUid(device.get("Uid") + ":" + ((Number) device.get("Port")).intValue());
        record.setDevName((String) device.get("Name"));
        record.setUserName((String) device.get("User"));
        // A null password keeps the file's own, so the login succeeds; anything else is stored as
        // given.
        record.setPassword(password == null ? (String) device.get("Password") : password);
        return CloudEyeAPP.getDeviceDB().addDeviceRecord(record);
    }

    /** Runs the main looper until the condition holds (the login thread posts its broadcast to it), at most 5 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms give about 5 s; on timeout the loop returns quietly and the
        // assertions after it report the failure.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean deviceListUpdateSent() {
        for (Intent intent : shadowOf(CloudEyeAPP.getInstance()).getBroadcastIntents()) {
            if ("notify_update_device".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startLogsStoredDeviceInAndMarksItOnline() throws Exception {
        DeviceRecord record = storeDevice(null);
        CloudEyeAPP.getInstance().onCreate();//a new start with the device stored
        waitFor(CloudEyeAPPTest::deviceListUpdateSent);

        // Online in mLoginMap, a non-zero user id and device state 2 in the table together mark a
        // successful login.
        assertTrue(CloudEyeAPP.mLoginMap.get(record.getUid()).isOnline());
        assertTrue(CloudEyeAPP.getUserId(record.getUid()) != 0);
        DeviceRecord stored = CloudEyeAPP.getDeviceDB().getDeviceRecordByUid(record.getUid());
        assertEquals(2, stored.getDevState());
        assertTrue(stored.getChanNum() > 0);
        assertTrue(deviceListUpdateSent());
    }

    @Test
    public void wrongPasswordLeavesDeviceOffline() throws Exception {
        DeviceRecord record = storeDevice("wrong");
        CloudEyeAPP.loginDevice(record.getUid());
        // A failed login still puts the uid in mLoginMap, so its presence marks the attempt as
        // finished.
        waitFor(() -> CloudEyeAPP.mLoginMap.containsKey(record.getUid()));

        assertFalse(CloudEyeAPP.mLoginMap.get(record.getUid()).isOnline());
        assertEquals(0, CloudEyeAPP.getUserId(record.getUid()));
        assertEquals(0, CloudEyeAPP.getDeviceDB().getDeviceRecordByUid(record.getUid()).getDevState());
    }
}
