/*
 * Reads config 7 of a logged-in device from DeviceTestHelper and opens the time settings screen
 * with it. The test changes the time zone, NTP, daylight saving and the week-mode start, then
 * saves and reads the config back from the device. It then reopens the screen with the saved text.
 * As in the record test, each opened controller is kept and paused afterwards so that no response
 * thread takes a later reply. The second test uses week mode with an empty week start time and
 * expects the save to succeed.
 */
package com.ml.cloudEye4Smart.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import static org.junit.Assert.assertTrue;

/** time settings read from the device, changed, saved (cmd 19, week times in the dash form) and read back; an unset week time. */
@RunWith(RobolectricTestRunner.class)
public class TimeConfigActivityTest {
    /** Screens still resumed: their response threads would take the answers of later requests. */
    private final List<ActivityController<TimeConfigActivity>> mOpen = new ArrayList<>();

    @After
    public void pauseAll() {
        for (ActivityController<TimeConfigActivity> controller : mOpen) {
            controller.pause();
        }
    }

    private ActivityController<TimeConfigActivity> open(String systemTime) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeConfigActivity.class)
                .putExtra("DevUid", UID).putExtra("SystemTime", systemTime);
        ActivityController<TimeConfigActivity> controller = Robolectric.buildActivity(TimeConfigActivity.class, intent).setup();
        mOpen.add(controller);
        return controller;
    }

    private static String text(TimeConfigActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void savesZoneNtpAndSummerTimeToTheDevice() {
        long handle = DeviceTestHelper.addOnlineDevice();
        String systemTime = DeviceManageActivity.getConfig(handle, 7, 1);
        JsonObject before = JsonParser.parseString(systemTime).getAsJsonObject().getAsJsonObject("Body");
        int oldZone = before.get("TimeZone").getAsInt();
        // Picks a zone other than the current one among 34; for example, zone 33 wraps to 0.
        int zone = (oldZone + 1) % 34;
        // The month is the first comma-separated field of the stored start time; the next month is
        // picked, so 11 wraps to 0 and the value always changes.
        int month = (Integer.parseInt(before.get("WeekModeStartTime").getAsString().split(",")[0]) + 1) % 12;
        ActivityController<TimeConfigActivity> controller = open(systemTime);
        TimeConfigActivity activity = controller.get();
        // The screen should show the label found at the zone's index in mTimeZoneList.
        assertEquals(activity.mTimeZoneList.get(oldZone), text(activity, R.id.time_tv3));

        activity.findViewById(R.id.time_ly3).performClick();
        pick(Popup4PortraitUtil.mSwitchTimeZoneWindow, zone);
        // time_rb1 is expected to turn NTP on, since EnableNTP 1 is checked after the save.
        activity.findViewById(R.id.time_rb1).performClick();
        ((EditText) activity.findViewById(R.id.time_tv4)).setText("ntp.example.org");
        // Clicking the box toggles it, so it is clicked only when unchecked, which leaves daylight
        // saving on either way.
        if (!activity.mDSTCheckBox.isChecked()) {
            activity.findViewById(R.id.time_cb2).performClick();
        }
        // time_rb3 is expected to select the week-based start whose month and hour are then picked
        // from the shared time popup.
        activity.findViewById(R.id.time_rb3).performClick();
        activity.findViewById(R.id.time_ly5).performClick();
        pick(Popup4PortraitUtil.mSwitchTimeWindow, month);
        activity.findViewById(R.id.time_ly8).performClick();
        pick(Popup4PortraitUtil.mSwitchTimeWindow, 4);
        controller.pause().resume();// the user leaves the screen and comes back: its workers start again
        activity.findViewById(R.id.time_save).performClick();
        waitFor(() -> activity.getString(R.string.alter_config_succ).equals(ShadowToast.getTextOfLatestToast()));
        controller.pause();// its response thread stops, so the next answer is ours
        mOpen.remove(controller);

        // This read happens only after the screen is paused, so the reply comes to the test.
        String saved = DeviceManageActivity.getConfig(handle, 7, 1);
        JsonObject after = JsonParser.parseString(saved).getAsJsonObject().getAsJsonObject("Body");
        assertEquals(zone, after.get("TimeZone").getAsInt());
        assertEquals(1, after.get("EnableNTP").getAsInt());
        assertEquals("ntp.example.org", after.get("NTPServer").getAsString());
        assertEquals(1, after.get("SummerEnable").getAsInt());
        // Only the month and hour 4 are fixed; for example, month 3 would match 3-2-0 4:00.
        assertTrue(after.get("WeekModeStartTime").getAsString().matches(month + "-\\d+-\\d+ 4:\\d+"));// month-week-weekday hour:minute

        TimeConfigActivity reloaded = open(saved).get();
        assertEquals(reloaded.mTimeZoneList.get(zone), text(reloaded, R.id.time_tv3));
        assertEquals(reloaded.mMonthList.get(month), text(reloaded, R.id.time_tv5));
        // The hour label is the number followed by the localized hour string.
        assertEquals("4" + reloaded.getString(R.string.hour), text(reloaded, R.id.time_tv8));
        assertTrue(reloaded.mDSTCheckBox.isChecked());
    }

    @Test
    public void aWeekTimeNeverSetOpensAndSaves() {
        long handle = DeviceTestHelper.addOnlineDevice();
        JsonObject systemTime = JsonParser.parseString(DeviceManageActivity.getConfig(handle, 7, 1)).getAsJsonObject();
        // SummerType 0 with an empty WeekModeStartTime stands for a week time that was never set,
        // and the screen must open and save without reading any fields from it.
        systemTime.getAsJsonObject("Body").addProperty("SummerType", 0);// week mode
        systemTime.getAsJsonObject("Body").addProperty("WeekModeStartTime", "");
        TimeConfigActivity activity = open(systemTime.toString()).get();
        activity.findViewById(R.id.time_save).performClick();
        // The check is that opening and saving both complete, shown by the success toast.
        waitFor(() -> activity.getString(R.string.alter_config_succ).equals(ShadowToast.getTextOfLatestToast()));
    }
}
