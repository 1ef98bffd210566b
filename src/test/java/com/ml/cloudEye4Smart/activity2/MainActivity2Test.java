/*
 * Before each test, reads two devices from stubs/devices.json and stores them in the app's device
 * database. It logs them in through CloudEyeAPP and waits until both have a non-zero handle and
 * the main screen shows a device name. The tests drive MainActivity2 through its device list,
 * channel grid, drawer, rotation, exit dialog, lifecycle and side panels. They check views, the
 * requested orientation, started intents, the app's login map and the saved open-channel file.
 * After each test the screen is paused and every device is logged out, so the next setUp starts
 * with no logins.
 */
package com.ml.cloudEye4Smart.activity2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.activity.DeviceManageActivity;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.application.ThreadPoolManager;
import com.ml.cloudEye4Smart.model.DeviceRecord;
import com.ml.cloudEye4Smart.model.PreOpenChannel;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.p2p.cloudclientsdk.CloudEyeAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The main screen with the stand-in's two devices stored and logged in the way the app does it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    /**
     * Device entries as read from stubs/devices.json; the tests use indexes 0 and 1.
     */
    private JsonArray mDevices;
    private ActivityController<MainActivity2> mController;
    private MainActivity2 mActivity;

    /**
     * Builds the key the app uses for a device from Uid and Port joined by a colon; for example,
     * Uid AB with Port 8000 gives AB:8000.
     */
    private String uid(int index) {
        JsonObject device = mDevices.get(index).getAsJsonObject();
        return device.get("Uid").getAsString() + ":" + device.get("Port").getAsInt();
    }

    private String name(int index) {
        return mDevices.get(index).getAsJsonObject().get("Name").getAsString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 250 times with a 20 ms sleep between tries, about 5 s in all, running
        // main-looper tasks each round so that broadcasts and posted UI work are applied. On
        // timeout it returns quietly and leaves the following assertions to fail.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs any tasks posted after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shownDevName() {
        return ((TextView) mActivity.findViewById(R.id.main_name)).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        // Starts from no logged-in devices, so the handles awaited below come from this setUp.
        CloudEyeAPP.logout4Devices();
        mDevices = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/devices.json")), StandardCharsets.UTF_8)).getAsJsonArray();
        // The screen is built before the devices are stored, so it learns of them only from the
        // broadcast sent by the login thread.
        mController = Robolectric.buildActivity(MainActivity2.class).setup();
        mActivity = mController.get();
        // the app's login thread logs each stored device in and broadcasts notify_update_device
        for (int i = 0; i < mDevices.size(); i++) {
            JsonObject device = mDevices.get(i).getAsJsonObject();
            DeviceRecord deviceRecord = new DeviceRecord();
            deviceRecord.setUid(uid(i));
            deviceRecord.setDevName(device.get("Name").getAsString());
            deviceRecord.setUserName(device.get("User").getAsString());
            deviceRecord.setPassword(device.get("Password").getAsString());
            CloudEyeAPP.getDeviceDB().addDeviceRecord(deviceRecord);
            CloudEyeAPP.loginDevice(uid(i));
        }
        // A handle of 0 means a device is not logged in yet; the name check waits for the screen
        // to have shown a device.
        waitFor(() -> CloudEyeAPP.getUserId(uid(0)) != 0 && CloudEyeAPP.getUserId(uid(1)) != 0 && !shownDevName().isEmpty());
    }

    @After
    public void tearDown() {
        mController.pause();
        CloudEyeAPP.logout4Devices();
    }

    @Test
    public void opensWithTheFirstOnlineDeviceAndItsChannels() {
        assertEquals(name(0), shownDevName());
        assertEquals(mActivity.getString(R.string.login_dev_wifi_config), ((TextView) mActivity.findViewById(R.id.title_right_im)).getText().toString());
        GridView channelGrid = (GridView) mActivity.findViewById(R.id.main_td);
        // The grid has one cell for each channel of the device on show.
        assertEquals(mDevices.get(0).getAsJsonObject().get("ChanNum").getAsInt(), channelGrid.getAdapter().getCount());
    }

    @Test
    public void pickingTheOtherDeviceInTheListMakesItCurrent() throws Exception {
        mActivity.findViewById(R.id.main_switchdev4portrait).performClick();
        // The device list is added to the layout when the button is tapped and removed after a
        // pick, so the waits check for the view appearing and then disappearing.
        waitFor(() -> mActivity.findViewById(R.id.main_zhenlv_lv) != null);
        ListView devList = (ListView) mActivity.findViewById(R.id.main_zhenlv_lv);
        assertEquals(2, devList.getAdapter().getCount());

        devList.performItemClick(null, 1, 1);
        waitFor(() -> mActivity.findViewById(R.id.main_zhenlv_lv) == null);

        assertEquals(name(1), shownDevName());
        assertEquals(uid(1), mActivity.getCurDevUid());
        // The current handle must be the one the app's login gave this uid.
        assertEquals(CloudEyeAPP.getUserId(uid(1)), mActivity.getCurHandle());
        assertEquals(mDevices.get(1).getAsJsonObject().get("ChanNum").getAsInt(),
                ((GridView) mActivity.findViewById(R.id.main_td)).getAdapter().getCount());
        assertNull(mActivity.findViewById(R.id.main_zhenlv_lv));
    }

    @Test
    public void theLightButtonShowsTheChannelsLightModes() throws Exception {
        ((GridView) mActivity.findViewById(R.id.main_td)).performItemClick(null, 0, 0);
        // Cell 0 is expected to open channel 1 in the current video view, since channels count
        // from 1 while cells count from 0.
        waitFor(() -> mActivity.getCurVideoViewLayout().getChannel() == 1);

        mActivity.findViewById(R.id.fragment_new_light).performClick();
        ViewGroup panel = (ViewGroup) mActivity.findViewById(R.id.fragment_new_show_full);
        // The light-mode list is added into the shared panel, so the wait is for the panel to get
        // a child.
        waitFor(() -> panel.getChildCount() > 0);
        ListView lightModes = (ListView) panel.getChildAt(0);
        assertTrue(lightModes.getAdapter().getCount() > 0);
        // A checked position shows that the channel's current mode was marked.
        assertNotEquals(ListView.INVALID_POSITION, lightModes.getCheckedItemPosition());
    }

    @Test
    public void theDrawerOpensWithItsEntries() throws Exception {
        mActivity.findViewById(R.id.title_left_im).performClick();
        DrawerLayout drawer = (DrawerLayout) mActivity.findViewById(R.id.main_content_drawer_layout);
        // The drawer opens through scroll steps; up to 20 rounds of 50 ms are allowed, and
        // computeScroll is called by hand in each round.
        for (int i = 0; i < 20 && !drawer.isDrawerOpen(Gravity.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll(); // the slide-in step each drawn frame makes (nothing is drawn here)
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        int[] entries = {R.id.main_menu_devmanage, R.id.main_menu_files, R.id.main_menu_settings, R.id.main_menu_about};
        for (int entry : entries) {
            // isShown is true only when the view and all its parents are visible, so the entries
            // are really on screen.
            assertTrue(mActivity.findViewById(entry).isShown());
        }

        mActivity.findViewById(R.id.main_menu_devmanage).performClick();
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(DeviceManageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theRotationSettingAndButtonShowTheLandscapePanelAndBackReturnsToPortrait() {
        // With auto-rotate on in system settings, the screen is expected to ask for full-sensor
        // orientation once the looper has delivered the setting change.
        Settings.System.putInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, mActivity.getRequestedOrientation());
        // The landscape button forces landscape whatever the auto-rotate setting is.
        mActivity.findViewById(R.id.fragment_new_toland).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mActivity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");// the system turns the screen; MainActivity2 handles it itself
        // Since the screen handles the change itself, mActivity stays the same instance and its
        // views can still be looked up.
        mController.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        // In landscape the operation layout should be hidden and the landscape panel shown, with
        // its own device name and channel grid.
        assertFalse(mActivity.findViewById(R.id.main_content_opration_layout).isShown());
        ViewGroup panel = (ViewGroup) mActivity.findViewById(R.id.main_content_video_land);
        assertTrue(panel.isShown());
        assertEquals(name(0), ((TextView) panel.findViewById(R.id.main_name)).getText().toString());
        assertEquals(mDevices.get(0).getAsJsonObject().get("ChanNum").getAsInt(), ((GridView) panel.findViewById(R.id.main_td)).getCount());

        // In landscape, back should return to portrait instead of asking to exit.
        mActivity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mActivity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        mController.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mActivity.findViewById(R.id.main_content_opration_layout).isShown());
        // The panel reference taken in landscape is checked again and must now be hidden.
        assertFalse(panel.isShown());
    }

    @Test
    public void confirmingTheExitDialogLogsTheDevicesOutAndSavesTheOpenChannels() throws Exception {
        ((GridView) mActivity.findViewById(R.id.main_td)).performItemClick(null, 1, 1);
        waitFor(() -> mActivity.getCurVideoViewLayout().getChannel() == 2);
        // The handles are read now because the exit empties the app's login map.
        long[] handles = {CloudEyeAPP.getUserId(uid(0)), CloudEyeAPP.getUserId(uid(1))};

        mActivity.onBackPressed();
        // Back in portrait brings up the exit dialog, and its positive button confirms the exit.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));// the release runs 100 ms later

        assertTrue(mActivity.isFinishing());
        assertNull(mActivity.getAudioPlayUtil());
        assertTrue(CloudEyeAPP.mLoginMap.isEmpty());
        for (int i = 0; i < 2; i++) {
            // A second logout that returns 0 is taken to show the app has already released this
            // handle.
            assertEquals(0, CloudEyeAPI.Logout(handles[i]));// the stand-in no longer knows the handle
            // The device database should also mark each device with state 0 after the exit.
            assertEquals(0, CloudEyeAPP.getDeviceDB().getDeviceRecordByUid(uid(i)).getDevState());
        }
        // The open windows are expected to be saved as JSON in preopenchannel.dat in the app dir,
        // with the first window on channel 2 of device 0.
        PreOpenChannel preOpenChannel = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(AppUtil.getAppDir(), "preopenchannel.dat")),
                StandardCharsets.UTF_8), PreOpenChannel.class);
        assertEquals(uid(0), preOpenChannel.getUid());
        assertEquals(2, preOpenChannel.getWindowParams().get(0).getChannel());
    }

    /** A pool task that waits until the latch is down. */
    private static Runnable until(CountDownLatch latch) {
        // Returns a task that blocks until the latch reaches zero; if interrupted, it sets the
        // interrupt flag again and returns.
        return () -> {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        };
    }

    @Test
    public void leavingAndComingStraightBackKeepsTheWorkersAndTheDeviceRefresh() throws Exception {
        // busy keeps the pool's threads occupied during the pause, and allAfter counts the three
        // tasks queued after the resume.
        CountDownLatch busy = new CountDownLatch(1), allAfter = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            ThreadPoolManager.getLongPool().excute(until(busy));// the pool's three threads are busy: the pause's release waits
        }
        // Leaving and coming straight back queues the pause's release behind the busy tasks, so
        // that release runs only after the resume.
        mController.pause().stop().restart().resume();
        busy.countDown();
        for (int i = 0; i < 3; i++) {
            // Each task counts down and then waits for the other two, so all three must run at
            // once, one per thread. Since they were queued after the release, await returning
            // means the release has finished.
            ThreadPoolManager.getLongPool().excute(() -> {
                allAfter.countDown();
                until(allAfter).run();
            });
        }
        assertTrue(allAfter.await(10, TimeUnit.SECONDS));// every pool thread has passed the queued release
        // The audio helpers and the device receiver must still be in place even though the release
        // ran after the resume.
        assertNotNull(mActivity.getAudioPlayUtil());
        assertNotNull(mActivity.getAudioRecordUtil());
        // getRegisteredReceivers lists the receivers registered on the application, and one must
        // still listen for notify_update_device.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getIntentFilter().hasAction("notify_update_device")));
    }

    @Test
    public void theSmartButtonOpensAndClosesItsPanel() throws Exception {
        ViewGroup panel = (ViewGroup) mActivity.findViewById(R.id.fragment_new_show_full);
        mActivity.findViewById(R.id.fragment_new_smart).performClick();
        // The first tap is expected to add one text view to the panel, and the second tap to
        // remove it.
        waitFor(() -> panel.getChildCount() == 1);
        assertEquals(mActivity.getString(R.string.string_new_thost15), ((TextView) panel.getChildAt(0)).getText().toString());
        mActivity.findViewById(R.id.fragment_new_smart).performClick();
        waitFor(() -> panel.getChildCount() == 0);
        assertEquals(0, panel.getChildCount());
    }
}
