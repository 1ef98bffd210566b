/*
 * Stores an alarm rule row in the app's rule database and opens the rule screen for that uid. It
 * checks that the JSON body is loaded into the app-wide temp map, keyed by alarm type number. It
 * also checks that the checkboxes and the per-channel popup edit those entries and that saving
 * writes them back under each type name. The second test uses AlarmNoticeTest helpers: after a
 * save it waits for the new rule to take effect, raises an alarm and expects one notice.
 */
package com.ml.cloudEye4Smart.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.application.AlarmNoticeTest;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.PullAlarmRuleRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the alarm rule screen loads the device's rule row (every type under its map key), edits it and saves it (re-subscribing). */
@RunWith(RobolectricTestRunner.class)
public class PushAlarmRuleSettingActivityTest {

    /**
     * Builds and resumes the screen for the uid with DevName Door, which the first test expects to
     * see as the title.
     */
    private static PushAlarmRuleSettingActivity open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushAlarmRuleSettingActivity.class)
                .putExtra("DevUid", uid).putExtra("DevName", "Door");
        return Robolectric.buildActivity(PushAlarmRuleSettingActivity.class, intent).setup().get();
    }

    /**
     * Reads the saved row for the uid and returns only its Body object as JSON text, so tests can
     * compare it or search it.
     */
    private static String storedBody(String uid) {
        return JsonParser.parseString(CloudEyeAPP.getAlarmRuleDB().getAlarmRuleRecord(uid).getContent())
                .getAsJsonObject().get("Body").toString();
    }

    @Test
    public void everyTypeLoadsUnderItsMapKeyAndTicksEditTheRow() {
        String[] names = {"VideoMotion", "AlarmIn", "VideoLost", "VideoMask", "DiskFull", "DiskError", "BodyInDuction",
                "MediaDisconnect", "CountWire", "DetectWire", "DetectRegion", "ObjectRegion", "SoundAlarm",
                "PlatedetectAlarm", "FacedetectAlarm", "FireDetectAlarm", "VideoDiagonseColor", "VideoDiagonseBright",
                "VideoDiagonseBlur", "VideoDiagonseDark", "VideoDiagonseVILost", "MotionDetect", "TempHigh", "TempLow",
                "Retrograde", "Absent"};
        // keys[i] is the map key the screen is expected to use for names[i], so the two arrays
        // must stay the same length and in the same order.
        int[] keys = {1, 2, 3, 4, 5, 6, 10, 11, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37};
        JsonObject body = JsonParser.parseString("{\"SubscribeFlag\":1,\"Illegeaccess\":1,\"NetDisconnect\":1,\"IPconflict\":0}").getAsJsonObject();
        for (int i = 0; i < keys.length; i++) {
            // Each type gets [[key,1],[2,f]], where f is 1 only for key 3 (VideoLost). For
            // example, AlarmIn with key 2 gets [[2,1],[2,0]].
            body.add(names[i], JsonParser.parseString("[[" + keys[i] + ",1],[2," + (keys[i] == 3 ? 1 : 0) + "]]"));
        }
        PullAlarmRuleRecord row = new PullAlarmRuleRecord();
        row.setUid("UID1:8000");
        row.setContent("{\"Body\":" + body + "}");
        CloudEyeAPP.getAlarmRuleDB().addAlarmRuleRecord(row);
        PushAlarmRuleSettingActivity activity = open("UID1:8000");

        for (int key : keys) {
            // The map values print with ", " between elements, so the expected text has spaces
            // that the stored JSON does not.
            assertEquals("[[" + key + ", 1], [2, " + (key == 3 ? 1 : 0) + "]]", CloudEyeAPP.mPushAlarmRuleMap4Temp.get(key).toString());
        }
        assertEquals("Door", activity.mTitleTextView.getText().toString());
        // VideoMotion's second flag is 0 and VideoLost's is 1, so their boxes are expected
        // unchecked and checked; Illegeaccess comes from its plain 1 in the body.
        assertFalse(activity.mVideoMotionCheckBox.isChecked());
        assertTrue(activity.mVideoLostCheckBox.isChecked());
        assertTrue(activity.mIllegeaccessCheckBox.isChecked());
        activity.mVideoMotionCheckBox.performClick();
        // Ticking the box is expected to set the second pair's flag of type 1 to 1 in the temp
        // map.
        assertEquals("[[1, 1], [2, 1]]", CloudEyeAPP.mPushAlarmRuleMap4Temp.get(1).toString());

        activity.mVideoLostLinearLayout.performClick();
        assertTrue(activity.mPopupWindow.isShowing());
        ListView list = (ListView) activity.mPopupWindow.getContentView().findViewById(R.id.pup_push_set_lv);
        // Ticks popup row 1, which is expected to turn VideoLost from [[3,1],[2,1]] into
        // [[3,1],[2,0]] and uncheck its main box.
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_push_set_cb).performClick();
        // Runs the UI updates posted by the tick before the map and the box are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[[3, 1], [2, 0]]", CloudEyeAPP.mPushAlarmRuleMap4Temp.get(3).toString());
        assertFalse(activity.mVideoLostCheckBox.isChecked());

        // Saved back under each type's name, with the two edits.
        activity.mSaveImageView.performClick();
        // The expected body is the original with only the two edited types replaced; Gson's
        // JsonObject equality compares members by content, so key order does not matter.
        body.add("VideoMotion", JsonParser.parseString("[[1,1],[2,1]]"));
        body.add("VideoLost", JsonParser.parseString("[[3,1],[2,0]]"));
        assertEquals(body, JsonParser.parseString(storedBody("UID1:8000")));
    }

    @Test
    public void saveWritesTheRowAndResubscribes() throws Exception {
        // Stores a device with the rule that AlarmNoticeTest provides and uses the returned uid
        // for the rest of the test.
        String uid = AlarmNoticeTest.addDevice(AlarmNoticeTest.RULE);
        PushAlarmRuleSettingActivity activity = open(uid);
        activity.mVideoMotionCheckBox.performClick();//channel 1 on as well
        activity.mSaveImageView.performClick();

        assertTrue(storedBody(uid).contains("\"VideoMotion\":[[1,1],[2,1]]"));
        // Waits until the rule the app is working with contains the edited VideoMotion value,
        // which the save is expected to bring about by subscribing again.
        AlarmNoticeTest.waitForRule(uid, "\"VideoMotion\":[[1,1],[2,1]]");
        AlarmNoticeTest.raise(uid, 1, 1);
        // An alarm raised after the save is expected to produce exactly one notice.
        assertEquals(1, AlarmNoticeTest.waitForNotices(1).size());
    }
}
