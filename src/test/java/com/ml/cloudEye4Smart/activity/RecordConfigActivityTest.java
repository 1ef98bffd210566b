/*
 * Runs the recording settings screen against a logged-in device from DeviceTestHelper. It reads
 * config 6, opens the screen with it, changes fields through their popups, saves, then reads
 * config 6 again to check what the device stored. Finally it reopens the screen with the saved
 * text. Each opened controller is kept in mOpen and paused after the test, so a leftover response
 * thread cannot take a later reply. The other tests cover changing channel while another day is
 * shown, refusing a slot that ends before it starts, and saving with no config and no login.
 */
package com.ml.cloudEye4Smart.activity;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.utils.Popup4PortraitUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.ml.cloudEye4Smart.activity.DeviceTestHelper.UID;
import static com.ml.cloudEye4Smart.activity.DeviceTestHelper.pick;
import static com.ml.cloudEye4Smart.activity.DeviceTestHelper.waitFor;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** recording settings loaded (cmd 6), edited over two days, saved (cmd 22) and reloaded; slot and offline rules. */
@RunWith(RobolectricTestRunner.class)
public class RecordConfigActivityTest {
    /** Screens still resumed: their response threads would take the answers of later requests. */
    private final List<ActivityController<RecordConfigActivity>> mOpen = new ArrayList<>();

    @After
    public void pauseAll() {
        // A test removes any controller it has already paused, so each controller left in the list
        // is paused once here.
        for (ActivityController<RecordConfigActivity> controller : mOpen) {
            controller.pause();
        }
    }

    /**
     * Opens the screen with four channels, the uid and a config JSON string, which may be null,
     * and records the controller for pauseAll.
     */
    private ActivityController<RecordConfigActivity> open(String uid, String recordConfig) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordConfigActivity.class)
                .putExtra("ChanNum", 4).putExtra("DevUid", uid).putExtra("RecordConfig", recordConfig);
        ActivityController<RecordConfigActivity> controller = Robolectric.buildActivity(RecordConfigActivity.class, intent).setup();
        mOpen.add(controller);
        return controller;
    }

    private static String text(RecordConfigActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a field and picks a row of its popup. */
    private static void set(RecordConfigActivity activity, int id, int position) {
        // Every field on this screen fills the same shared record popup, so the tap has to come
        // before pick reads that popup.
        activity.findViewById(id).performClick();
        pick(Popup4PortraitUtil.mSwitchRecordWindow, position);
    }

    @Test
    public void savesModeTimesAndTwoDaysThenReloadsThem() {
        long handle = DeviceTestHelper.addOnlineDevice();
        String config = DeviceManageActivity.getConfig(handle, 6, 1);
        // Chooses a record mode other than the current one so that the saved value must change;
        // for example, a current mode of 3 gives (3 + 1) % 4 = 0.
        int mode = (JsonParser.parseString(config).getAsJsonObject().getAsJsonObject("Body").get("RecordMode").getAsInt() + 1) % 4;
        ActivityController<RecordConfigActivity> controller = open(UID, config);
        RecordConfigActivity activity = controller.get();
        assertEquals("CH1", text(activity, R.id.video_tv1));

        set(activity, R.id.video_ly2, mode);
        set(activity, R.id.video_ly12, 6);// 30 s pre-record
        set(activity, R.id.video_ly13, 4);// 60 s delay
        set(activity, R.id.video_ly4_ly1, 6);// Monday slot 1 from 6:xx
        set(activity, R.id.video_ly3, 1);// Tuesday keeps Monday's edit in the cache
        set(activity, R.id.video_ly4_ly1, 8);
        set(activity, R.id.video_ly4_ly3, 23 - 18);// end hours are listed 23..0
        // Save is clicked only after the resume, so the request has to go through the restarted
        // workers.
        controller.pause().resume();// the user leaves the screen and comes back: its workers start again
        activity.findViewById(R.id.video_save).performClick();
        // The reply comes in on another thread and success shows only as a toast, so waitFor polls
        // until that toast is the latest one.
        waitFor(() -> activity.getString(R.string.alter_config_succ).equals(ShadowToast.getTextOfLatestToast()));
        controller.pause();
        // Removed from the list so pauseAll does not pause it a second time.
        mOpen.remove(controller);

        String saved = DeviceManageActivity.getConfig(handle, 6, 1);
        JsonObject body = JsonParser.parseString(saved).getAsJsonObject().getAsJsonObject("Body");
        assertEquals(mode, body.get("RecordMode").getAsInt());
        assertEquals(30, body.get("PreRecordTime").getAsInt());
        assertEquals(60, body.get("RecordTime").getAsInt());
        JsonArray week = body.getAsJsonArray("RecordSched");
        // Monday's first slot should start at hour 6, and Tuesday's first slot should read
        // [8,0,18,59], meaning 8:00 to 18:59.
        assertEquals(6, week.get(0).getAsJsonArray().get(0).getAsJsonArray().get(0).getAsInt());
        assertEquals("[8,0,18,59]", week.get(1).getAsJsonArray().get(0).toString());

        RecordConfigActivity reloaded = open(UID, saved).get();
        // The reopened screen should show the labels at the same list positions that were picked
        // before the save.
        assertEquals(reloaded.mRecordModeList.get(mode), text(reloaded, R.id.video_tv2));
        assertEquals(reloaded.mPreRecordTimeList.get(6), text(reloaded, R.id.video_tv12));
        set(reloaded, R.id.video_ly3, 1);
        assertEquals("8", text(reloaded, R.id.video_tv4_tv1));
        assertEquals("18", text(reloaded, R.id.video_tv4_tv3));
    }

    @Test
    public void aChannelFetchShowsMondayAndKeepsItsEditsThere() {
        long handle = DeviceTestHelper.addOnlineDevice();
        RecordConfigActivity activity = open(UID, DeviceManageActivity.getConfig(handle, 6, 1)).get();
        set(activity, R.id.video_ly3, 1);// Tuesday
        set(activity, R.id.video_ly1, 1);// CH2, fetched through the screen's own response thread
        // The channel reply is handled on the screen's own thread, so the test waits until the day
        // label has gone back to Monday before going on.
        waitFor(() -> text(activity, R.id.video_tv3).equals(activity.getString(R.string.monday)));
        set(activity, R.id.video_ly4_ly1, 7);// Monday slot 1 from 7:xx
        set(activity, R.id.video_ly3, 2);// Wednesday
        set(activity, R.id.video_ly3, 0);// back to Monday
        // The slot edit made after the fetch must still be there after a trip to Wednesday and
        // back, which shows it was kept in the day cache.
        assertEquals("7", text(activity, R.id.video_tv4_tv1));
    }

    @Test
    public void refusesASlotEndingBeforeItStarts() {
        long handle = DeviceTestHelper.addOnlineDevice();
        RecordConfigActivity activity = open(UID, DeviceManageActivity.getConfig(handle, 6, 1)).get();
        set(activity, R.id.video_ly4_ly1, 20);
        set(activity, R.id.video_ly4_ly3, 23 - 18);
        activity.findViewById(R.id.video_save).performClick();
        assertEquals(activity.getString(R.string.time_segment_describe_v1) + activity.getString(R.string.smart_string_starttime_stoptime),
                ShadowToast.getTextOfLatestToast());
        // Besides the toast, the refusal must leave the screen idle, with no request waiting.
        assertFalse(activity.mBusyFlag);
        assertTrue(activity.mRequestMap.isEmpty());
    }

    @Test
    public void withoutAConfigOrALoginTheDayPickAndSaveStayHarmless() {
        // No config extra is given, and the uid belongs to no logged-in device.
        RecordConfigActivity activity = open("NOTHERE:8000", null).get();
        set(activity, R.id.video_ly3, 1);// no channel loaded: nothing to store
        // Saving twice shows that the first refusal leaves no busy state behind that would change
        // the second answer.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.video_save).performClick();
            assertEquals(activity.getString(R.string.dev_offline_try_again_later), ShadowToast.getTextOfLatestToast());
        }
    }
}
