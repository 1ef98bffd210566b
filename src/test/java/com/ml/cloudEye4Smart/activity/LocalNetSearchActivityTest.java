/*
 * Starts the LAN search screen and waits for its list to hold two devices. It then feeds one more
 * reply straight into SearchDevCallBack and checks that the list still holds two. Next it ticks
 * the device whose uid starts with IPC and presses OK. It decodes the JSON result extra with Gson
 * to check which device is selected and that device's password and address. Last, it scans every
 * captured log line for any of three password strings.
 */
package com.ml.cloudEye4Smart.activity;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.model.DeviceSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import static com.ml.cloudEye4Smart.activity.DeviceTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the LAN search lists each stand-in device once and OK returns them with the one ticked, logging no password. */
@RunWith(RobolectricTestRunner.class)
public class LocalNetSearchActivityTest {

    @Test
    public void listsEachDeviceOnceAndReturnsThePick() {
        ActivityController<LocalNetSearchActivity> controller = Robolectric.buildActivity(LocalNetSearchActivity.class).setup();
        LocalNetSearchActivity activity = controller.get();
        ListView listView = (ListView) activity.findViewById(R.id.local_net_lv);
        // idle() alone runs only tasks that are already due, so the clock is moved forward 100 ms
        // to let the delayed search start fire.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));// the search starts 100 ms after resume
        // waitFor polls until the adapter exists and shows both devices found by the search.
        waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 2);

        byte[] reply = "{\"RemoteIP\":\"127.0.0.3\",\"DirectPort\":\"8000\",\"UserName\":\"admin\",\"Password\":\"YWRtaW4=\"}".getBytes();
        // Calls the callback directly with a uid and a JSON reply for a device already in the
        // list; the count staying at 2 shows the device was not added a second time.
        activity.SearchDevCallBack("IPC1E5F6G7H".getBytes(), reply, reply.length, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, listView.getAdapter().getCount());

        // The adapter order is not fixed, so the IPC device's index is found from row 0: 0 if that
        // row's uid starts with IPC, otherwise 1, and the other device is then at 1 - door.
        int door = ((DeviceSearch) listView.getAdapter().getItem(0)).getUid().startsWith("IPC") ? 0 : 1;
        // getView builds a new row view that is not attached to the list, so the tick has to reach
        // the adapter's item itself for it to show up in the result.
        listView.getAdapter().getView(door, null, listView).findViewById(R.id.item_local_net_cb).performClick();
        activity.findViewById(R.id.local_net_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the device list as a JSON string under the localnet extra; the
        // TypeToken gives Gson the generic List type.
        List<DeviceSearch> found = new Gson().fromJson(shadowOf(activity).getResultIntent().getStringExtra("localnet"),
                new TypeToken<List<DeviceSearch>>() {}.getType());
        assertEquals(2, found.size());
        assertTrue(found.get(door).isSelect());
        assertFalse(found.get(1 - door).isSelect());
        assertEquals("admin", found.get(door).getPassword());
        assertEquals("127.0.0.3", found.get(door).getIp());
        // ShadowLog holds every android.util.Log call made during the test, so this covers
        // everything the screen and its callback logged.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {// neither password, plain or as the device sends it
            assertFalse(log.msg, log.msg.contains("123456") || log.msg.contains("MTIzNDU2") || log.msg.contains("YWRtaW4="));
        }
        controller.pause();
    }
}
