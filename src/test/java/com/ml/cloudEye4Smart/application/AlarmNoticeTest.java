package com.ml.cloudEye4Smart.application;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ml.cloudEye4Smart.activity.LockActivity;
import com.ml.cloudEye4Smart.activity2.MainActivity2;
import com.ml.cloudEye4Smart.model.DeviceRecord;
import com.ml.cloudEye4Smart.model.PullAlarmRuleRecord;
import com.ml.cloudEye4Smart.model.SettingLock;
import com.ml.cloudEye4Smart.utils.DataBase4AlarmDataUtil;
import com.p2p.cloudclientsdk.CloudEyeAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.ml.cloudEye4Smart.activity.DeviceTestHelper.session;
import static com.ml.cloudEye4Smart.activity.DeviceTestHelper.standIn;
import static com.ml.cloudEye4Smart.activity.DeviceTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** alarms raised through the SDK stand-in are stored and notified; the notice opens the live view. */
@RunWith(RobolectricTestRunner.class)
public class AlarmNoticeTest {
    /** Video motion on for channel 2 only, video loss off. */
    public static final String RULE = "{\"Body\":{\"SubscribeFlag\":1,\"VideoMotion\":[[1,0],[2,1]],\"VideoLost\":[[1,0],[2,0]]}}";

    /**
     * Stores a simulated 4-channel device of its own (no other test's login or thread touches it) and its alarm
     * rule row as the add-device screen does, and logs it in.
     */
    public static String addDevice(String rule) throws Exception {
        File devices = File.createTempFile("alarm-devices", ".json");
        Files.write(devices.toPath(), ("[{\"Uid\":\"GATE0001\",\"User\":\"admin\",\"Password\":\"gate\",\"Name\":\"Gate\","
                + "\"DevType\":1,\"ChanNum\":4,\"Ip\":\"127.0.0.9\",\"Port\":8000}]").getBytes("UTF-8"));
        DeviceRecord record = new DeviceRecord();
        record.setUid("GATE0001:8000");
        record.setDevName("Gate");
        record.setUserName("admin");
        record.setPassword("gate");
        CloudEyeAPP.getDeviceDB().addDeviceRecord(record);
        PullAlarmRuleRecord row = new PullAlarmRuleRecord();
        row.setUid(record.getUid());
        row.setContent(rule);
        CloudEyeAPP.getAlarmRuleDB().addAlarmRuleRecord(row);
        System.setProperty("cloudeye.devices", devices.getPath());
        long earlier = CloudEyeAPP.getUserId(record.getUid());//a login an earlier test left
        CloudEyeAPP.loginDevice(record.getUid());
        for (int i = 0; i < 100 && (CloudEyeAPP.getUserId(record.getUid()) == 0 || CloudEyeAPP.getUserId(record.getUid()) == earlier); i++) {
            Thread.sleep(50);
        }
        System.clearProperty("cloudeye.devices");//the login keeps its device
        waitForRule(record.getUid(), "");//the subscription thread sends the rule after the login
        return record.getUid();
    }

    /** Waits until the stand-in device holds a subscribed rule with that text: it sends only the alarms the rule flags. */
    public static void waitForRule(String uid, String text) {
        waitFor(() -> {
            Object session = session(CloudEyeAPP.getUserId(uid));
            Object rule = session == null ? null : standIn(session, session.getClass(), "mRule");
            return rule != null && rule.toString().contains(text);
        });
    }

    /** Raises an alarm through the stand-in's setting and waits until the stand-in has taken it. */
    public static void raise(String uid, int type, int channel) throws InterruptedException {
        CloudEyeAPI.SetAlarmCallBack(CloudEyeAPP.getInstance());//as the app did: this sandbox's stand-in takes the setting
        System.setProperty("cloudeye.alarm", uid.split(":")[0] + "," + type + "," + channel);
        for (int i = 0; i < 100 && System.getProperty("cloudeye.alarm") != null; i++) {
            Thread.sleep(20);
        }
    }

    /** The notifications shown, after waiting up to 3 s for the expected number. */
    public static List<Notification> waitForNotices(int expected) throws InterruptedException {
        NotificationManager nm = (NotificationManager) CloudEyeAPP.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 60 && shadowOf(nm).getAllNotifications().size() < expected; i++) {
            Thread.sleep(50);
        }
        return shadowOf(nm).getAllNotifications();
    }

    private static NotificationChannel channelOf(Notification notice) {
        NotificationManager nm = (NotificationManager) CloudEyeAPP.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        return nm.getNotificationChannel(notice.getChannelId());
    }

    @Test
    public void subscribedAlarmIsStoredAndNotifiedOtherIsNot() throws Exception {
        String uid = addDevice(RULE);
        raise(uid, 3, 2);//video loss: off in the rule
        raise(uid, 1, 2);//video motion, channel 2: on
        List<Notification> notices = waitForNotices(1);
        Thread.sleep(300);

        assertEquals(1, notices.size());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channelOf(notices.get(0)).getImportance());
        assertTrue(channelOf(notices.get(0)).shouldVibrate());
        DataBase4AlarmDataUtil alarmDataDB = new DataBase4AlarmDataUtil(CloudEyeAPP.getInstance(), 1);//the app's alarm file
        alarmDataDB.openReadDB();
        assertEquals(1, alarmDataDB.getAlarmRecordCount());
        String[] fields = alarmDataDB.getAlarmRecords().get(0).getContent().split(",");
        assertEquals(uid, fields[0]);
        assertEquals("1", fields[2]);
        assertEquals("2", fields[3]);
    }

    @Test
    public void noDisturbNoticeIsSilent() throws Exception {
        CloudEyeAPP.mLocalConfigParam.setNoticeModel(2);
        raise(addDevice(RULE), 1, 2);
        NotificationChannel channel = channelOf(waitForNotices(1).get(0));

        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        assertFalse(channel.shouldVibrate());
    }

    @Test
    public void noticeOpensTheChannelsLiveViewBehindTheLock() throws Exception {
        CloudEyeAPP.getInstance().setSettingLock(new SettingLock("0124", "1"));
        String uid = addDevice(RULE);
        raise(uid, 1, 2);
        Intent[] intents = shadowOf(waitForNotices(1).get(0).contentIntent).getSavedIntents();

        assertEquals(LockActivity.class.getName(), intents[1].getComponent().getClassName());
        Intent intent = intents[0];
        assertEquals(MainActivity2.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("FromNotice", false));
        assertEquals(uid, intent.getStringExtra("DevUid"));
        assertEquals(2, intent.getIntExtra("ChanNo", 0));// VideoPlayFragmentTest opens MainActivity2 with these extras
    }
}
