/*
 * Robolectric tests of LoginActivity opened with the FromMain extra, run against the app's real
 * device and alarm-rule databases and the CloudEyeAPP statics. The first test goes through the LAN
 * search round trip and the add button, then checks what was stored and which screen follows. The
 * second checks the two refusal toasts. waitFor is used wherever a result arrives only after the
 * click has returned.
 */
package com.ml.cloudEye4Smart;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ml.cloudEye4Smart.activity.LocalNetSearchActivity;
import com.ml.cloudEye4Smart.activity2.MainActivity2;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.DeviceRecord;
import com.ml.cloudEye4Smart.model.DeviceSearch;
import com.ml.cloudEye4Smart.model.PushAlarmRuleParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.ml.cloudEye4Smart.activity.DeviceTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** adding a device (form filled from the LAN search), and the empty-uid and wrong-password refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so its views exist and are
     * clickable.
     */
    private static LoginActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("FromMain", true);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * The id must name an EditText, or the cast fails.
     */
    private static void fill(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void addsTheDevicePickedOnTheLanAndOpensIt() {
        LoginActivity activity = open();
        activity.findViewById(R.id.login_search).performClick();
        // Consumes the search screen's Intent; the same Intent is then handed to receiveResult so
        // the activity sees the answer to its own request.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalNetSearchActivity.class.getName(), search.getComponent().getClassName());
        // Two results where only the second is selected; the uid field then showing the second one
        // proves the selected entry, not the first, fills the form.
        DeviceSearch other = new DeviceSearch();
        other.setUid("DVR4A1B2C3D");
        DeviceSearch picked = new DeviceSearch();
        picked.setSelect(true);
        picked.setUid("IPC1E5F6G7H");
        picked.setPort("8000");
        picked.setUsername("admin");
        picked.setPassword("admin");
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("localnet", new Gson().toJson(Arrays.asList(other, picked))));
        assertEquals("IPC1E5F6G7H", ((EditText) activity.findViewById(R.id.login_uid)).getText().toString());
        fill(activity, R.id.login_name, "Door");

        activity.findViewById(R.id.login_add).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stored key is the picked uid joined to its search-result port by ':'.
        String uid = "IPC1E5F6G7H:8000";
        DeviceRecord deviceRecord = CloudEyeAPP.getDeviceDB().getDeviceRecordByUid(uid);
        assertEquals("Door", deviceRecord.getDevName());
        // The channel count and device type are checked against 1 and 3 as the add stores them for
        // this device.
        assertEquals(1, deviceRecord.getChanNum());
        assertEquals(3, deviceRecord.getDevType());
        String rule = CloudEyeAPP.getAlarmRuleDB().getAlarmRuleRecord(uid).getContent();
        assertTrue(rule.contains("\"SubscribeFlag\":1"));
        // The absent list is compared by its toString form, one inner pair [1, 0].
        assertEquals("[[1, 0]]", new Gson().fromJson(rule, PushAlarmRuleParam.class).getBody().getAbsent().toString());
        assertEquals(uid, CloudEyeAPP.mUid4Preview);
        assertTrue(CloudEyeAPP.mLogin2Preview);
        // The device's user id shows up only some time after the add, so it is awaited.
        waitFor(() -> CloudEyeAPP.getUserId(uid) != 0);
        CloudEyeAPP.mUid4Preview = "";// MainActivity2 would take them; later tests share the statics
        CloudEyeAPP.mLogin2Preview = false;
    }

    @Test
    public void refusesAnEmptyUidAndAWrongPassword() {
        LoginActivity activity = open();
        // Clicking add on the empty form must stop at the uid check with its toast.
        activity.findViewById(R.id.login_add).performClick();
        assertEquals(activity.getString(R.string.dev_uid_cannot_null), ShadowToast.getTextOfLatestToast());

        fill(activity, R.id.login_uid, "DVR4A1B2C3D");
        fill(activity, R.id.login_user, "admin");
        fill(activity, R.id.login_password, "nope");
        activity.findViewById(R.id.login_add).performClick();
        // The wrong-password answer comes back asynchronously, so the test waits for that toast;
        // nothing may then be stored and no screen may open.
        waitFor(() -> activity.getString(R.string.login_wrong_password).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(CloudEyeAPP.getDeviceDB().getDeviceRecordByUid("DVR4A1B2C3D"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
