/*
 * Each test fills the alarm database in batches through addAlarmRecord, with the last call adding
 * one alarm, and then checks the rows that remain. db() gives each test the app's alarm database
 * with both handles opened.
 */
package com.ml.cloudEye4Smart.utils;

import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.AlarmRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** the alarm store's pruning when a batch is added to a table of more than 2000 alarms. */
@RunWith(RobolectricTestRunner.class)
public class AlarmDataPruneTest {

    /**
     * Each record's content carries the index i as its second comma field and capturePath as its
     * tenth; the second test reads the index back to tell old alarms from new ones.
     */
    private static AlarmRecord[] alarms(int count, int readFlag, String capturePath) {
        AlarmRecord[] records = new AlarmRecord[count];
        for (int i = 0; i < count; i++) {
            records[i] = new AlarmRecord();
            records[i].setContent("UID1:8000," + i + ",1,1,2026-12-18 12:00:00,,,,," + capturePath + ",,");
            records[i].setReadFlag(readFlag);
        }
        return records;
    }

    /** The app's alarm database (CloudEyeAPP opens the same file). */
    private static DataBase4AlarmDataUtil db() {
        DataBase4AlarmDataUtil db = new DataBase4AlarmDataUtil(CloudEyeAPP.getInstance(), 1);
        db.openReadDB();
        db.openWriteDB();
        return db;
    }

    @Test
    public void readAlarmsAndTheirCapturesGoFirst() throws Exception {
        DataBase4AlarmDataUtil db = db();
        File capture = new File(AppUtil.getAppDir() + "/capture/a.jpg");
        capture.getParentFile().mkdirs();
        // assertTrue means the test stops here if a.jpg already exists; mkdirs creates the capture
        // folder first.
        assertTrue(capture.createNewFile());
        db.addAlarmRecord(alarms(10, 1, capture.getPath()));
        db.addAlarmRecord(alarms(1991, 0, ""));
        // 10 read plus 1991 unread make 2001 rows before this add, so 2001 − 10 + 1 = 1992 rows
        // are expected, all of them unread.
        db.addAlarmRecord(alarms(1, 0, ""));

        assertEquals(1992, db.getAlarmRecordCount());
        assertEquals(1992, db.getCount4NoRead());
        assertFalse(capture.exists());
    }

    @Test
    public void withoutReadAlarmsTheOldestThousandGo() {
        DataBase4AlarmDataUtil db = db();
        // There are 2001 unread rows and no read ones, so the next add leaves 2001 − 1000 + 1 =
        // 1002 rows.
        db.addAlarmRecord(alarms(2001, 0, ""));
        db.addAlarmRecord(alarms(1, 0, ""));

        assertEquals(1002, db.getAlarmRecordCount());
        int early = 0;
        for (AlarmRecord record : db.getAlarmRecords()) {
            early += Integer.parseInt(record.getContent().split(",")[1]) < 1000 ? 1 : 0;
        }
        assertEquals(1, early);//the first batch's alarms 0..999 went; the new batch's alarm 0 is kept
    }
}
