/*
 * Drives the device list screen for one logged-in DVR, added fresh before each test. Taps go
 * through the adapter's row views, and the tests then check the device, login and rule stores, the
 * started intents and the popups. Work that ends on other threads (logout, re-login, the info
 * lookup) is awaited with waitFor, which keeps idling the main looper.
 */
package com.ml.cloudEye4Smart.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.activity2.MainActivity2;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.DeviceRecord;
import com.ml.cloudEye4Smart.model.PullAlarmRuleRecord;
import com.ml.cloudEye4Smart.utils.Popup4PortraitUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.ml.cloudEye4Smart.activity.DeviceTestHelper.UID;
import static com.ml.cloudEye4Smart.activity.DeviceTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** device management: delete, edit, a row's state, live view, settings (basic info shown). */
@RunWith(RobolectricTestRunner.class)
public class DeviceManageActivityTest {
    long mHandle;
    DeviceManageActivity mActivity;

    @Before
    public void setUp() {
        // Adding the device comes first so the activity built next lists it as row 0.
        mHandle = DeviceTestHelper.addOnlineDevice();
        mActivity = Robolectric.buildActivity(DeviceManageActivity.class).setup().get();
    }

    /** Taps an icon of the first row. */
    private void tap(int id) {
        ListView listView = (ListView) mActivity.findViewById(R.id.devmg_lv);
        // Builds a fresh row from the adapter rather than the laid-out child, so the click reaches
        // the listeners the adapter sets on that row.
        listView.getAdapter().getView(0, null, listView).findViewById(id).performClick();
    }

    @Test
    public void deleteRemovesTheDeviceItsLoginAndItsRule() {
        // A minimal alarm rule for the same UID, so the test can show that deleting the device
        // also deletes its rule.
        PullAlarmRuleRecord row = new PullAlarmRuleRecord();
        row.setUid(UID);
        row.setContent("{\"Body\":{}}");
        CloudEyeAPP.getAlarmRuleDB().addAlarmRuleRecord(row);
        tap(R.id.item_devmg_del);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the delete's posted work finish before the stores and the list are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CloudEyeAPP.getDeviceDB().getDeviceRecordByUid(UID));
        assertNull(CloudEyeAPP.getAlarmRuleDB().getAlarmRuleRecord(UID));
        assertEquals(0, ((ListView) mActivity.findViewById(R.id.devmg_lv)).getAdapter().getCount());
        waitFor(() -> DeviceTestHelper.session(mHandle) == null);// the app's logout thread has logged the handle out
        // Checked only after the session is gone, since the login map entry is cleared by the same
        // background logout.
        assertNull(CloudEyeAPP.mLoginMap.get(UID));
    }

    @Test
    public void editStoresTheNewDetailsAndLogsInAgain() {
        tap(R.id.item_devmg_edit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("Back office");
        ((EditText) dialog.findViewById(R.id.edit_password)).setText("654321");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("654321", CloudEyeAPP.getDeviceDB().getDeviceRecordByUid(UID).getPassword());
        ListView listView = (ListView) mActivity.findViewById(R.id.devmg_lv);
        // A newly built row must show the edited name, read back from the stored record.
        assertEquals("Back office", ((TextView) listView.getAdapter().getView(0, null, listView)
                .findViewById(R.id.item_devmg_name)).getText().toString());
        // The stand-in wants 123456: the new login fails and the device shows offline.
        waitFor(() -> CloudEyeAPP.mLoginMap.get(UID) != null && !CloudEyeAPP.mLoginMap.get(UID).isOnline());
    }

    @Test
    public void aRowShowsItsNetworkTypeAndQrCode() {
        // Uses the laid-out child, because the popups are placed against the row that is really on
        // screen.
        View row = ((ListView) mActivity.findViewById(R.id.devmg_lv)).getChildAt(0);
        row.findViewById(R.id.item_devmg_online).performClick();
        TextView value = (TextView) Popup4PortraitUtil.mTextWindow.getContentView().findViewById(R.id.popup_text_value);
        // The popup text starts with the NAT type name followed by "/", and more text may follow
        // it.
        assertTrue(value.getText().toString().startsWith(mActivity.getString(R.string.nattype_restrictedcone) + "/"));
        row.findViewById(R.id.item_devmg_img).performClick();
        // The picture icon opens the popup held in mShowEWMWindow.
        assertTrue(Popup4PortraitUtil.mShowEWMWindow.isShowing());
    }

    @Test
    public void aRecycledRowShowsItsOwnDevicesState() {
        DeviceRecord away = new DeviceRecord();
        away.setUid("AWAY0000000:8000");// stored, never logged in
        away.setDevName("Away");
        away.setUserName("admin");
        away.setPassword("admin");
        CloudEyeAPP.getDeviceDB().addDeviceRecord(away);
        // Rebuilt so the list holds both devices, the logged-in one and one that never logged in.
        mActivity = Robolectric.buildActivity(DeviceManageActivity.class).setup().get();
        ListView listView = (ListView) mActivity.findViewById(R.id.devmg_lv);
        // The list order isn't fixed, so this finds the online row's index. If item 0 is the away
        // device, online = 1 and 1 - online = 0 is the offline one.
        int online = UID.equals(((DeviceRecord) listView.getAdapter().getItem(0)).getUid()) ? 0 : 1;
        View row = listView.getAdapter().getView(online, null, listView);
        assertEquals(R.mipmap.device_wifi_online, shadowOf(row.findViewById(R.id.item_devmg_online).getBackground()).getCreatedFromResId());
        // Passing the online row as convertView recycles it for the offline device. The icon must
        // switch to offline, so the adapter has to set it for every row instead of keeping the old
        // state.
        listView.getAdapter().getView(1 - online, row, listView);
        assertEquals(R.mipmap.device_wifi_offline, shadowOf(row.findViewById(R.id.item_devmg_online).getBackground()).getCreatedFromResId());
    }

    @Test
    public void liveViewOpensTheMainScreenOnTheDevice() {
        tap(R.id.item_devmg_yulan);
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("FromDevManager", false));
        assertEquals(UID, intent.getStringExtra("DevUid"));
        // Opening live view also finishes this screen.
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void settingsReadTheBasicInfoThatTheScreenShows() {
        tap(R.id.item_devmg_info);
        // Item 3 of the info dialog starts the alarm rule screen, passing only the device name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent rules = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(PushAlarmRuleSettingActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("Shop DVR", rules.getStringExtra("DevName"));

        tap(R.id.item_devmg_info);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Peeking doesn't consume the intent. The next line still takes the intent, which starts
        // only after the lookup posts back.
        waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(BasicInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The basic info screen is built from that intent, so the four fields below must show what
        // it carries.
        BasicInfoActivity basicInfo = Robolectric.buildActivity(BasicInfoActivity.class, intent).setup().get();
        assertEquals("Shop DVR", text(basicInfo, R.id.basic_tv1));
        assertEquals("DVR-DVR4-CH4", text(basicInfo, R.id.basic_tv2));
        assertEquals("V3.2.1", text(basicInfo, R.id.basic_tv3));
        assertEquals("Build 20240501", text(basicInfo, R.id.basic_tv4));
    }

    private static String text(BasicInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
