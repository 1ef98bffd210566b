/*
 * Uses the app's shared helpers from CloudEyeAPP.getDeviceDB() and getAlarmRuleDB(), except in the
 * last test, which opens a separately named alarm database. Write methods are judged by the row
 * count they return: 0 when given only the part of the uid before the colon, and 1 for the whole
 * uid.
 */
package com.ml.cloudEye4Smart.utils;

import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.AlarmRecord;
import com.ml.cloudEye4Smart.model.DeviceRecord;
import com.ml.cloudEye4Smart.model.PullAlarmRuleRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The DB helpers' rules: substring reads vs exact-uid writes, the state reset on exit, deleting read alarms. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseRulesTest {
    /**
     * The part before the colon, DVR4A1B2C3D, is what the tests pass as the partial key.
     */
    private static final String UID = "DVR4A1B2C3D:8000";

    /**
     * Inserts a device named after its uid, with fixed credentials and the given state; the
     * callers ignore the returned record.
     */
    private static DeviceRecord device(String uid, int state) {
        DeviceRecord record = new DeviceRecord();
        record.setUid(uid);
        record.setDevName(uid);
        record.setUserName("admin");
        record.setPassword("123456");
        record.setDevState(state);
        return CloudEyeAPP.getDeviceDB().addDeviceRecord(record);
    }

    @Test
    public void deviceIsFoundByPartOfItsUidButWrittenOnlyByTheWholeUid() {
        DataBase4DeviceUtil db = CloudEyeAPP.getDeviceDB();
        device(UID, 0);
        assertEquals(UID, db.getDeviceRecordByUid("DVR4A1B2C3D").getUid());
        assertTrue(db.checkValidDeviceByKey("DVR4A1B2C3D"));
        // Neither the update nor the delete by partial uid touches a row, so the record is still
        // there, with state 0, for the whole-uid update below.
        assertEquals(0, db.updateDeviceRecord("DVR4A1B2C3D", 2));
        assertEquals(0, db.delDeviceRecord("DVR4A1B2C3D"));
        assertEquals(1, db.updateDeviceRecord(UID, 2));
        assertEquals(2, db.getDeviceRecordByUid(UID).getDevState());
    }

    @Test
    public void alarmRuleIsReadByPartOfTheUidButSavedOnlyByTheWholeUid() {
        DataBase4AlarmRuleUtil db = CloudEyeAPP.getAlarmRuleDB();
        PullAlarmRuleRecord rule = new PullAlarmRuleRecord();
        rule.setUid(UID);
        rule.setContent("{\"Body\":{\"SubscribeFlag\":1}}");
        db.addAlarmRuleRecord(rule);
        assertNotNull(db.getAlarmRuleRecord("DVR4A1B2C3D"));
        assertEquals(0, db.updateAlarmRuleRecord("DVR4A1B2C3D", "{}"));
        assertEquals(1, db.updateAlarmRuleRecord(UID, "{}"));
        assertEquals("{}", db.getAlarmRuleRecord(UID).getContent());
    }

    @Test
    public void exitResetSetsEveryStateTo0ExceptState3() {
        // The assertions go by list position, so they assume getDeviceRecords returns A, B and C
        // in insertion order: states 2 and 1 become 0, and 3 stays.
        device("A:8000", 2);
        device("B:8000", 3);
        device("C:8000", 1);
        CloudEyeAPP.getDeviceDB().updateDeviceRecordState();
        List<DeviceRecord> records = CloudEyeAPP.getDeviceDB().getDeviceRecords();
        assertEquals(0, records.get(0).getDevState());
        assertEquals(3, records.get(1).getDevState());
        assertEquals(0, records.get(2).getDevState());
    }

    @Test
    public void deletingReadAlarmsWorksOnTheHelpersOwnDatabaseAndRemovesTheirCaptures() throws Exception {
        // A helper made with the (Context, String) constructor (it threw with version 0 before).
        DataBase4AlarmDataUtil db = new DataBase4AlarmDataUtil(RuntimeEnvironment.getApplication(), "OtherAlarmDB");
        db.openReadDB();
        db.openWriteDB();
        // The capture lies directly in the app folder, and createNewFile must create it fresh for
        // the assertion to hold.
        File capture = new File(AppUtil.getAppDir(), "capture_1.jpg");
        assertTrue(capture.createNewFile());
        db.addAlarmRecord(alarm(capture.getPath(), 1));
        db.addAlarmRecord(alarm("", 0));

        // One read row is deleted and its capture file removed; the unread row remains, as the two
        // asserts that follow check.
        assertEquals(1, db.delAlarmRecord4Read());
        assertFalse(capture.exists());
        assertEquals(1, db.getAlarmRecords().size());
        assertEquals(0, db.getAlarmRecords().get(0).getReadFlag());
    }

    /**
     * The content puts capturePath in the tenth comma field, the same position AlarmDataPruneTest
     * uses; an empty path means the alarm has no capture.
     */
    private static AlarmRecord alarm(String capturePath, int readFlag) {
        AlarmRecord record = new AlarmRecord();
        record.setContent("UID,1,1,2026-01-01 00:00:00,,,,,," + capturePath + ",,");
        record.setReadFlag(readFlag);
        return record;
    }
}
