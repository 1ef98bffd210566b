/*
 * Keeps the process-wide state in static fields. onCreate opens four databases, restores two
 * flags, the local config and the gesture lock from preferences, registers itself for SDK alarms
 * and queues a login for each stored device. Three lazily created QueueThreads keep login, logout
 * and alarm subscription each in order. A successful login stores the device's details, puts its
 * handle into mLoginMap and queues a subscription, and a finished login or logout posts the
 * notify_update_device broadcast on the main thread. mLoginMap, mFaceDetectionUids and
 * mActivityList are locked on themselves and the thread fields on the class; stopping the threads
 * before logout4Devices lets running work end before the handles go.
 */
package com.ml.cloudEye4Smart.application;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.activity.LockActivity;
import com.ml.cloudEye4Smart.activity2.MainActivity2;
import com.ml.cloudEye4Smart.model.AlarmRecord;
import com.ml.cloudEye4Smart.model.AlarmRuleParam;
import com.ml.cloudEye4Smart.model.DeviceLoginInfo;
import com.ml.cloudEye4Smart.model.DeviceRecord;
import com.ml.cloudEye4Smart.model.LocalConfigParam;
import com.ml.cloudEye4Smart.model.PreOpenChannel;
import com.ml.cloudEye4Smart.model.PullAlarmRuleRecord;
import com.ml.cloudEye4Smart.model.SettingLock;
import com.ml.cloudEye4Smart.model.TranControlParam;
import com.ml.cloudEye4Smart.model.WindowParam;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.utils.DataBase4AlarmDataUtil;
import com.ml.cloudEye4Smart.utils.DataBase4AlarmRuleUtil;
import com.ml.cloudEye4Smart.utils.DataBase4DeviceUtil;
import com.ml.cloudEye4Smart.utils.DataBase4ServerAddr4DevUtil;
import com.ml.cloudEye4Smart.utils.SharedPreferencesUtil;
import com.p2p.cloudclientsdk.CloudEyeAPI;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The application: opens the four databases, loads the saved settings, logs every stored device in
 * and keeps the state the screens share. Login, logout and alarm subscription run on worker threads
 * fed through queues.
 */
public class CloudEyeAPP extends Application {
    private static CloudEyeAPP mInstance;
    private static DataBase4DeviceUtil mDeviceDB;
    private static DataBase4AlarmRuleUtil mAlarmRuleDB;
    private static DataBase4AlarmDataUtil mAlarmDataDB;
    private static DataBase4ServerAddr4DevUtil mServerAddr4DevDB;

    /**
     * Failed logins also have an entry, with handle 0, so getUserId reports 0 for them just as for
     * unknown uids.
     */
    public static final Map<String, DeviceLoginInfo> mLoginMap = new HashMap<>();//uid -> 登录状态
    /**
     * Maps alarm type to the [number, flag] rows edited by PushAlarmRuleSettingAdapter; users lock
     * on the map itself.
     */
    public static final Map<Integer, List<List<Integer>>> mPushAlarmRuleMap4Temp = new HashMap<>();
    /**
     * saveLocalConfigParam holds it while turning mLocalConfigParam into JSON.
     */
    public static final ReentrantLock mLock4LocalConfigParam = new ReentrantLock();
    public static LocalConfigParam mLocalConfigParam = new LocalConfigParam();
    /**
     * Set by loginDevices from preopenchannel.dat; null when that file cannot be read or parsed.
     */
    public static PreOpenChannel mPreOpenChannel;
    public static List<WindowParam> mWindowParams = new ArrayList<>();
    public static String mDevCurUid = "";
    public static String mDevLastUid = "";
    public static String mUid4Preview = "";
    public static boolean mAudioPlayFlag;
    public static boolean mAudioRecordFlag;
    public static boolean mFfmpegDecodeFlag;
    public static boolean mLogin2Preview;
    public static boolean mPreOpenChannelFlag;
    public static boolean mShowTimeFlag;
    public static boolean mShowUpdateFlag;
    public static int mSplitScreenNum = 2;
    public static int mPreSplitScreenNum = 2;

    /**
     * Uids whose last successful login reported face detection (info[4] == 1); emptied by
     * logout4Devices.
     */
    private static final Set<String> mFaceDetectionUids = new HashSet<>();
    private static QueueThread<String> mLoginThread;
    private static QueueThread<String> mLogoutThread;
    private static QueueThread<AlarmRuleParam> mAlarmSubcribeThread;
    /**
     * Raised per alarm, so the first notification gets id 1 and each one gets its own id and
     * request code.
     */
    private static int mAlarmNoticeId;

    /**
     * Instance list of activities registered through addActivity, guarded by locking on the list.
     */
    private final List<Activity> mActivityList = new ArrayList<>();
    /**
     * Null when no lock is stored.
     */
    private SettingLock mSettingLock;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // All four databases are opened before loginDevices, whose login thread reads mDeviceDB;
        // the static getters return null before this point.
        mDeviceDB = new DataBase4DeviceUtil(this, 1);
        mDeviceDB.openReadDB();
        mDeviceDB.openWriteDB();
        mAlarmRuleDB = new DataBase4AlarmRuleUtil(this, 1);
        mAlarmRuleDB.openReadDB();
        mAlarmRuleDB.openWriteDB();
        mAlarmDataDB = new DataBase4AlarmDataUtil(this, 1);
        mAlarmDataDB.openReadDB();
        mAlarmDataDB.openWriteDB();
        mServerAddr4DevDB = new DataBase4ServerAddr4DevUtil(this, 1);
        mServerAddr4DevDB.openReadDB();
        mServerAddr4DevDB.openWriteDB();

        // false is passed as the default for both flags.
        mFfmpegDecodeFlag = (Boolean) SharedPreferencesUtil.get(this, "Ffmpeg_flag_open", false);
        mShowTimeFlag = (Boolean) SharedPreferencesUtil.get(this, "showtime", false);
        Gson gson = new Gson();
        String json = (String) SharedPreferencesUtil.get(this, "LocalConfigParam", "");
        // An absent or empty string gives a default config; anything else is parsed by Gson.
        mLocalConfigParam = TextUtils.isEmpty(json) ? new LocalConfigParam() : gson.fromJson(json, LocalConfigParam.class);
        json = (String) SharedPreferencesUtil.get(this, "SettingLock", "");
        // No stored lock leaves null, which GestureLockActivity and AlarmCallBack treat as
        // unlocked.
        mSettingLock = TextUtils.isEmpty(json) ? null : gson.fromJson(json, SettingLock.class);

        // Registered before loginDevices queues any login, and so before any subscription is sent.
        CloudEyeAPI.SetAlarmCallBack(this);//报警消息 → AlarmCallBack
        loginDevices();
    }

    /**
     * At the start: reads the windows kept at the last exit (the main screen opens them again) and logs every
     * stored device in. The launcher calls it too when Exit has stopped the login thread and logged the devices
     * out, so the app opened again in the same process starts the same way.
     */
    public static void loginDevices() {
        // Any exception, from a missing file or bad JSON, is caught below.
        try {
            mPreOpenChannel = new Gson().fromJson(readFile(AppUtil.getAppDir() + "/preopenchannel.dat"), PreOpenChannel.class);
        } catch (Exception e) {
            mPreOpenChannel = null;//首次启动没有文件
        }
        // Cleared on every call, whether or not a file was read.
        mPreOpenChannelFlag = false;
        // Each stored uid is queued, and the single login thread handles them one by one in the
        // order returned.
        for (DeviceRecord deviceRecord : mDeviceDB.getDeviceRecords()) {
            loginDevice(deviceRecord.getUid());
        }
    }

    /**
     * An alarm of a subscribed login (UTF-8 JSON Uid, AlarmType, Channel, Time, on the SDK's thread): stored in
     * AlarmDataDB and shown as a notification (notice model 1 sound and vibration, 2 no disturb) that opens the
     * channel's live view, behind the lock screen when a gesture lock is set.
     */
    public void AlarmCallBack(long hUserId, byte[] buf, int len) {
        // Only the first len bytes are decoded.
        JsonObject alarm = JsonParser.parseString(new String(buf, 0, len, StandardCharsets.UTF_8)).getAsJsonObject();
        String uid = null;
        synchronized (mLoginMap) {
            // The loop has no break, so if two entries held this handle the last one met is used.
            for (Map.Entry<String, DeviceLoginInfo> entry : mLoginMap.entrySet()) {
                if (entry.getValue().getUserId() == hUserId) {
                    uid = entry.getKey();//the stored "uid:port" of this login
                }
            }
        }
        if (uid == null) {
            return;//a handle this app no longer holds
        }
        // The name falls back to the uid when the record is gone.
        DeviceRecord deviceRecord = mDeviceDB.getDeviceRecordByUid(uid);
        String devName = deviceRecord == null ? uid : deviceRecord.getDevName();
        int type = alarm.get("AlarmType").getAsInt();
        int channel = alarm.get("Channel").getAsInt();
        String time = alarm.get("Time").getAsString();
        AlarmRecord alarmRecord = new AlarmRecord();
        // For uid A, name Cam, type 3, channel 2 and time T the content is A,Cam,3,2,T followed by
        // seven commas.
        alarmRecord.setContent(uid + "," + devName + "," + type + "," + channel + "," + time + ",,,,,,,");//12 fields, no capture (9) or template (11)
        mAlarmDataDB.addAlarmRecord(new AlarmRecord[]{alarmRecord});//the batch add prunes

        // Any model other than 2 uses the alarm channel with sound and vibration.
        boolean quiet = mLocalConfigParam.getNoticeModel() == 2;
        String channelId = quiet ? "alarm_quiet" : "alarm";
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist from API 26; below that only setDefaults decides sound and vibration.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, getString(quiet ? R.string.alarm_notice_quiet_channel
                    : R.string.alarm_notice_channel), quiet ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(!quiet);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // NEW_TASK with CLEAR_TASK starts MainActivity2 in a fresh task, replacing whatever the
        // app's task held.
        Intent intent = new Intent(this, MainActivity2.class).putExtra("FromNotice", true).putExtra("DevUid", uid)
                .putExtra("ChanNo", channel).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // getActivities starts these in order with the last on top, so LockActivity shows above
        // the live view.
        Intent[] intents = mSettingLock != null && !TextUtils.isEmpty(mSettingLock.getGesture())
                ? new Intent[]{intent, new Intent(this, LockActivity.class)} : new Intent[]{intent};
        // 0 means no alarm_type_N string exists, and the text then shows the raw type number.
        int typeNameId = getResources().getIdentifier("alarm_type_" + type, "string", getPackageName());
        // A new id per alarm keeps earlier notifications, and using it as the request code keeps
        // each PendingIntent apart under FLAG_UPDATE_CURRENT.
        int id = ++mAlarmNoticeId;
        notificationManager.notify(id, new NotificationCompat.Builder(this, channelId).setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(devName).setContentText(getString(R.string.alarm_notice_text, typeNameId == 0 ? "" + type : getString(typeNameId), channel, time))
                .setDefaults(quiet ? 0 : Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivities(this, id, intents, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build());
    }

    public static CloudEyeAPP getInstance() {
        return mInstance;
    }

    public static DataBase4DeviceUtil getDeviceDB() {
        return mDeviceDB;
    }

    public static DataBase4AlarmRuleUtil getAlarmRuleDB() {
        return mAlarmRuleDB;
    }

    public SettingLock getSettingLock() {
        return mSettingLock;
    }

    public void setSettingLock(SettingLock settingLock) {
        mSettingLock = settingLock;
        // Written at once, so onCreate reads it back after a restart.
        SharedPreferencesUtil.put(this, "SettingLock", new Gson().toJson(settingLock));
    }

    /**
     * Saves mLocalConfigParam (BaseActivity.onPause calls it, so LocalConfigActivity's changes are
     * kept when that screen leaves the foreground).
     */
    public void saveLocalConfigParam() {
        mLock4LocalConfigParam.lock();
        // Only the serialization runs under the lock; the preference write follows after
        // unlocking.
        String json = new Gson().toJson(mLocalConfigParam);
        mLock4LocalConfigParam.unlock();
        SharedPreferencesUtil.put(this, "LocalConfigParam", json);
    }

    /** BaseActivity registers itself here in onCreate, so finishActivitys can close it. */
    public void addActivity(Activity activity) {
        synchronized (mActivityList) {
            mActivityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (mActivityList) {
            mActivityList.remove(activity);
        }
    }

    public void finishActivitys() {
        List<Activity> activities;
        synchronized (mActivityList) {
            // A copy is iterated outside the lock, since finishing leads to removeActivity
            // changing the list.
            activities = new ArrayList<>(mActivityList);
        }
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /** SDK handle of a logged-in device, 0 when it is not logged in. */
    public static long getUserId(String uid) {
        synchronized (mLoginMap) {
            DeviceLoginInfo deviceLoginInfo = mLoginMap.get(uid);
            // An entry that is not online counts as logged out.
            return (deviceLoginInfo != null && deviceLoginInfo.isOnline()) ? deviceLoginInfo.getUserId() : 0;
        }
    }

    public static boolean isSupportFaceDetection(String uid) {
        synchronized (mFaceDetectionUids) {
            return mFaceDetectionUids.contains(uid);
        }
    }

    /**
     * A static synchronized method uses the class lock, the same one the stop methods take.
     */
    public static synchronized boolean isLoginThreadRunning() {
        return mLoginThread != null;
    }

    /** (Re-)logs one stored device in on the login thread. */
    public static synchronized void loginDevice(String uid) {
        // Created lazily, so after stopLoginThread clears the field the next call starts a new
        // thread.
        if (mLoginThread == null) {
            mLoginThread = new QueueThread<String>("LoginThread") {
                @Override
                void handle(String uid) {
                    login(uid);
                }
            };
            mLoginThread.start();
        }
        // offer does not block; a uid queued twice is logged in twice.
        mLoginThread.mQueue.offer(uid);
    }

    /** Logs one device out on the logout thread (e.g. after it is deleted). */
    public static synchronized void logoutDevice(String uid) {
        if (mLogoutThread == null) {
            mLogoutThread = new QueueThread<String>("LogoutThread") {
                @Override
                void handle(String uid) {
                    // The entry is removed first, so getUserId already returns 0 while Logout
                    // runs.
                    DeviceLoginInfo deviceLoginInfo;
                    synchronized (mLoginMap) {
                        deviceLoginInfo = mLoginMap.remove(uid);
                    }
                    // A failed login's entry has handle 0 and needs no SDK logout.
                    if (deviceLoginInfo != null && deviceLoginInfo.getUserId() != 0) {
                        CloudEyeAPI.Logout(deviceLoginInfo.getUserId());
                    }
                    // Sent even when the uid had no entry.
                    notifyUpdateDevice();
                }
            };
            mLogoutThread.start();
        }
        mLogoutThread.mQueue.offer(uid);
    }

    /** opt 1 subscribes the device's stored alarm rule, opt 2 unsubscribes; runs on its own thread. */
    public static synchronized void onSubcribeAlarm(int opt, String uid) {
        if (mAlarmSubcribeThread == null) {
            mAlarmSubcribeThread = new QueueThread<AlarmRuleParam>("AlarmSubcribeThread") {
                @Override
                void handle(AlarmRuleParam alarmRuleParam) {
                    subcribeAlarm(alarmRuleParam.getOpt(), alarmRuleParam.getUid());
                }
            };
            mAlarmSubcribeThread.start();
        }
        // A fresh param per call, so queued requests keep their own opt and uid.
        AlarmRuleParam alarmRuleParam = new AlarmRuleParam();
        alarmRuleParam.setOpt(opt);
        alarmRuleParam.setUid(uid);
        mAlarmSubcribeThread.mQueue.offer(alarmRuleParam);
    }

    public static void stopLoginThread() {
        QueueThread<?> thread;
        synchronized (CloudEyeAPP.class) {
            thread = mLoginThread;
            // The field is cleared under the class lock and quit runs outside it, so the join of
            // up to 3 s does not hold up other synchronized calls such as loginDevice.
            mLoginThread = null;
        }
        if (thread != null) {
            thread.quit();
        }
    }

    public static void stopLogoutThread() {
        QueueThread<?> thread;
        synchronized (CloudEyeAPP.class) {
            thread = mLogoutThread;
            // Same order as stopLoginThread: clear under the lock, then quit.
            mLogoutThread = null;
        }
        if (thread != null) {
            thread.quit();
        }
    }

    public static void stopAlarmSubcribeThread() {
        QueueThread<?> thread;
        synchronized (CloudEyeAPP.class) {
            thread = mAlarmSubcribeThread;
            mAlarmSubcribeThread = null;
        }
        if (thread != null) {
            thread.quit();
        }
    }

    /** No server-address thread runs: the SDK offers no server lookup, so there is nothing to stop. */
    public static void stopServer4DevThread() {
    }

    /** The app keeps no file records in memory (the files themselves stay), so there is nothing to clear. */
    public static void cleanFileRecords() {
    }

    /** Logs every device out through the SDK and clears mLoginMap (called after the threads are stopped). */
    public static void logout4Devices() {
        synchronized (mLoginMap) {
            for (DeviceLoginInfo deviceLoginInfo : mLoginMap.values()) {
                // Entries with handle 0, left by failed logins, are skipped.
                if (deviceLoginInfo.getUserId() != 0) {
                    CloudEyeAPI.Logout(deviceLoginInfo.getUserId());
                }
            }
            // Cleared under the same lock, so a locked reader sees either the full map or an empty
            // one.
            mLoginMap.clear();
        }
        synchronized (mFaceDetectionUids) {
            mFaceDetectionUids.clear();
        }
    }

    private static void login(String uid) {
        DeviceRecord deviceRecord = null;
        // Looks the uid up among all stored records, matching it exactly.
        for (DeviceRecord record : mDeviceDB.getDeviceRecords()) {
            if (record.getUid().equals(uid)) {
                deviceRecord = record;
                break;
            }
        }
        // In this case nothing in mLoginMap changes and no broadcast is sent.
        if (deviceRecord == null) {
            return;//设备已删除
        }
        DeviceLoginInfo oldLoginInfo;
        synchronized (mLoginMap) {
            // Any earlier session is removed and logged out first, so a uid holds at most one
            // handle.
            oldLoginInfo = mLoginMap.remove(uid);
        }
        if (oldLoginInfo != null && oldLoginInfo.getUserId() != 0) {
            CloudEyeAPI.Logout(oldLoginInfo.getUserId());
        }
        int[] info = new int[5];//chanNum, devType, linkModel, natType, faceDetection
        // A handle of 0 means the login failed; GetLastError gives the reason logged below.
        long hUserId = CloudEyeAPI.Login(uid, deviceRecord.getUserName(), deviceRecord.getPassword(), info);
        //先写数据库，mLoginMap 有了这一项时设备状态已经保存
        if (hUserId != 0) {
            synchronized (mFaceDetectionUids) {
                if (info[4] == 1) {
                    mFaceDetectionUids.add(uid);
                } else {
                    mFaceDetectionUids.remove(uid);
                }
            }
            // Stored with state 2, the same state put into the map entry below.
            mDeviceDB.updateDeviceRecord(uid, info[2], info[0], info[1], 2);
            synchronized (mLoginMap) {
                mLoginMap.put(uid, new DeviceLoginInfo(hUserId, 2, info[3]));
            }
            // Queued only after the handle is in mLoginMap, because subcribeAlarm gets it through
            // getUserId.
            onSubcribeAlarm(1, uid);
        } else {
            LogUtils.e(AppUtil.getTopStackInfo() + "login failed " + uid + " error " + CloudEyeAPI.GetLastError());
            // Only a record stored as state 2 is set to 0; other states are left as they are.
            if (deviceRecord.getDevState() == 2) {
                mDeviceDB.updateDeviceRecord(uid, 0);
            }
            synchronized (mLoginMap) {
                // Handle 0 and state 0 mark the device as known but offline.
                mLoginMap.put(uid, new DeviceLoginInfo(0, 0, 0));
            }
        }
        // Reached on success and on failure alike.
        notifyUpdateDevice();
    }

    private static void subcribeAlarm(int opt, String uid) {
        long hUserId = getUserId(uid);
        // Nothing is sent for a device that is not online.
        if (hUserId == 0) {
            return;
        }
        JsonObject header = new JsonObject();
        JsonObject request = new JsonObject();
        if (opt == 1) {
            PullAlarmRuleRecord pullAlarmRuleRecord = mAlarmRuleDB.getAlarmRuleRecord(uid);
            // Without a stored rule, opt 1 sends nothing.
            if (pullAlarmRuleRecord == null) {
                return;
            }
            header.addProperty("Cmd", 11);
            // Only the Body of the stored rule is sent; its Header is replaced below.
            request.add("Body", JsonParser.parseString(pullAlarmRuleRecord.getContent()).getAsJsonObject().get("Body"));
        } else {
            // Any opt other than 1 unsubscribes with an empty Body; opt 2 gives
            // {"Body":{},"Header":{"Cmd":12}} before encoding.
            header.addProperty("Cmd", 12);
            request.add("Body", new JsonObject());
        }
        request.add("Header", header);
        String binaryData = AppUtil.Base64Encode(request.toString());
        TranControlParam tranControlParam = new TranControlParam();
        // DataSize is the length of the Base64 text, not of the JSON before encoding.
        tranControlParam.setDataSize(binaryData.length());
        tranControlParam.setBinaryData(binaryData);
        // A return of 0 is only logged; the request is not retried.
        if (CloudEyeAPI.TranControl(hUserId, new Gson().toJson(tranControlParam), new int[1]) == 0) {
            LogUtils.e(AppUtil.getTopStackInfo() + "alarm subscribe failed " + uid + " opt " + opt);
        }
    }

    private static void notifyUpdateDevice() {
        // The broadcast is posted to the main looper, so it is sent from the main thread whichever
        // worker calls this.
        final CloudEyeAPP app = mInstance;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                app.sendBroadcast(new Intent("notify_update_device"));
            }
        });
    }

    private static String readFile(String path) throws Exception {
        FileInputStream in = new FileInputStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // All bytes are gathered before decoding, so a UTF-8 character split across two 1024-byte
        // reads stays whole.
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /** A worker thread that handles the items put into its queue, one at a time, until quit(). */
    private abstract static class QueueThread<T> extends Thread {
        final LinkedBlockingQueue<T> mQueue = new LinkedBlockingQueue<>();
        private volatile boolean mRun = true;

        QueueThread(String name) {
            super(name);
            // Marked daemon, so a thread still waiting on its queue does not count toward keeping
            // the runtime alive.
            setDaemon(true);
        }

        @Override
        public void run() {
            while (mRun) {
                try {
                    // take blocks until an item arrives, and the interrupt from quit ends the
                    // wait.
                    T item = mQueue.take();
                    // Checked again after take, so an item taken after quit is not handled.
                    if (mRun) {
                        handle(item);
                    }
                } catch (InterruptedException e) {
                    // Leaving on interrupt drops whatever is still queued.
                    break;
                }
            }
        }

        void quit() {
            // Set before interrupting, so the loop stops even if the interrupt lands while an item
            // is being handled.
            mRun = false;
            interrupt();
            try {
                join(3000);//等待当前任务结束，之后再注销设备
            } catch (InterruptedException e) {
                // Restores the caller's interrupt status.
                Thread.currentThread().interrupt();
            }
        }

        abstract void handle(T item);
    }
}
