package com.ml.cloudEye4Smart.application;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ml.cloudEye4Smart.model.DeviceRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device-login thread: stored devices logged in through the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudEyeAPPTest {

    @After
    public void tearDown() {
        CloudEyeAPP.stopLoginThread();
        CloudEyeAPP.stopAlarmSubcribeThread();
        CloudEyeAPP.logout4Devices();
    }

    /** The first device of the stand-in's device file, stored as the add-device screen stores it. */
    private static DeviceRecord storeDevice(String password) throws Exception {
        List<Map<String, Object>> devices = new Gson().fromJson(new FileReader("stubs/devices.json"),
                new TypeToken<List<Map<String, Object>>>() { }.getType());
        Map<String, Object> device = devices.get(0);
        DeviceRecord record = new DeviceRecord();
        record.setUid(device.get("Uid") + ":" + ((Number) device.get("Port")).intValue());
        record.setDevName((String) device.get("Name"));
        record.setUserName((String) device.get("User"));
        record.setPassword(password == null ? (String) device.get("Password") : password);
        return CloudEyeAPP.getDeviceDB().addDeviceRecord(record);
    }

    private static void waitForLogin(String uid) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            synchronized (CloudEyeAPP.mLoginMap) {
                if (CloudEyeAPP.mLoginMap.containsKey(uid)) {
                    return;
                }
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void startLogsStoredDeviceInAndMarksItOnline() throws Exception {
        DeviceRecord record = storeDevice(null);
        CloudEyeAPP.getInstance().onCreate();//a new start with the device stored
        waitForLogin(record.getUid());

        assertTrue(CloudEyeAPP.mLoginMap.get(record.getUid()).isOnline());
        assertTrue(CloudEyeAPP.getUserId(record.getUid()) != 0);
        DeviceRecord stored = CloudEyeAPP.getDeviceDB().getDeviceRecordByUid(record.getUid());
        assertEquals(2, stored.getDevState());
        assertTrue(stored.getChanNum() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("notify_update_device",
                shadowOf(CloudEyeAPP.getInstance()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void wrongPasswordLeavesDeviceOffline() throws Exception {
        DeviceRecord record = storeDevice("wrong");
        CloudEyeAPP.loginDevice(record.getUid());
        waitForLogin(record.getUid());

        assertFalse(CloudEyeAPP.mLoginMap.get(record.getUid()).isOnline());
        assertEquals(0, CloudEyeAPP.getUserId(record.getUid()));
        assertEquals(0, CloudEyeAPP.getDeviceDB().getDeviceRecordByUid(record.getUid()).getDevState());
    }
}
