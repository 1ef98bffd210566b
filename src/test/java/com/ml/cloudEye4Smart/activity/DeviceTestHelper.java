package com.ml.cloudEye4Smart.activity;

import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.DeviceRecord;
import com.p2p.cloudclientsdk.CloudEyeAPI;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the stand-in's 4-channel DVR (stubs/devices.json) stored and logged in, waiting, popup picks. */
public class DeviceTestHelper {
    public static final String UID = "DVR4A1B2C3D:8000";

    /** Stores the DVR and waits until CloudEyeAPP has logged it in; returns its handle. */
    public static long addOnlineDevice() {
        DeviceRecord deviceRecord = new DeviceRecord();
        deviceRecord.setUid(UID);
        deviceRecord.setDevName("Shop DVR");
        deviceRecord.setUserName("admin");
        deviceRecord.setPassword("123456");
        deviceRecord.setChanNum(4);
        deviceRecord.setDevType(1);
        CloudEyeAPP.getDeviceDB().addDeviceRecord(deviceRecord);
        synchronized (CloudEyeAPP.mLoginMap) {
            CloudEyeAPP.mLoginMap.remove(UID);// a login left by an earlier test
        }
        CloudEyeAPP.loginDevice(UID);
        waitFor(() -> CloudEyeAPP.getUserId(UID) != 0);
        return CloudEyeAPP.getUserId(UID);
    }

    /** A private field of the stand-in: what the simulated device holds, looked at as a tester looks at a device. */
    public static Object standIn(Object owner, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the stand-in device holds for a login handle (its session), null once the handle is logged out. */
    public static Object session(long handle) {
        return ((Map<?, ?>) standIn(null, CloudEyeAPI.class, "sSessions")).get(handle);
    }

    /** Runs the main looper until the condition holds (workers post to it), at most 8 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps a row of one of Popup4PortraitUtil's list popups. */
    public static void pick(PopupWindow window, int position) {
        ListView listView = (ListView) window.getContentView().findViewById(R.id.popup_list_lv);
        listView.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
