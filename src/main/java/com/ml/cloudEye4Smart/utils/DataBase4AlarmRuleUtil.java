/*
 * Keeps alarm subscription rules in one SQLite table, with one uid string and one content text per
 * row. openReadDB and openWriteDB must be called first, because reads go through mReadDB and
 * writes through mWriteDB. Rows are added with addAlarmRuleRecord, then updated, deleted or
 * checked by exact uid. getAlarmRuleRecord instead scans all rows for a uid that contains the
 * given text.
 */
package com.ml.cloudEye4Smart.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ml.cloudEye4Smart.model.PullAlarmRuleRecord;

import java.util.ArrayList;

/**
 * 报警订阅规则数据库辅助类
 * @描述 实现对报警订阅规则数据库的基本操作
 */
public class DataBase4AlarmRuleUtil extends SQLiteOpenHelper
{

    /**
     * uid is declared as varchar(48), but SQLite does not enforce that length.
     */
    private final String mAlarmRuleTable = "alarm_subscribe_table";
    private final String mAlarmRuleId = "id";
    private final String mAlarmRuleUid = "uid";
    private final String mAlarmRuleContent = "content";

    private final String CREATE_ALARMSUB_TABLE = "CREATE TABLE IF NOT EXISTS " + mAlarmRuleTable + " (" +
                                              mAlarmRuleId + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                              mAlarmRuleUid + " varchar(48)," +
                                              mAlarmRuleContent + " TEXT" +
                                              ")";


    /**
     * These shared handles are set only by openWriteDB and openReadDB and stay null until then.
     */
    SQLiteDatabase mWriteDB = null;
    SQLiteDatabase mReadDB = null;

    /**
     * @param context
     * @param databaseName
     */
    public DataBase4AlarmRuleUtil(Context context, String databaseName)
    {
        // Fixes the schema version at 1.
        super(context, databaseName, null, 1);
    }


    public DataBase4AlarmRuleUtil(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, databaseName, factory, version);
    }

    public DataBase4AlarmRuleUtil(Context context, String databaseName, int version)
    {
        super(context, databaseName, null, version);
    }

    public DataBase4AlarmRuleUtil(Context context, int version)
    {
        // Uses the fixed database name AlarmRuleDB.
        super(context, "AlarmRuleDB", null, version);
    }


    public DataBase4AlarmRuleUtil(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                                  DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * 生成表
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_ALARMSUB_TABLE);
    }

    /**
     * Left empty, so a higher version number leaves the table as onCreate built it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * 打开/创建只读的表
     * @return
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    /**
     * 打开/创建可读可写的表
     * @return
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    /**
     * 读取全部订阅规则列表
     * @return
     */
    public ArrayList<PullAlarmRuleRecord> getAlarmRuleRecords() {
        ArrayList<PullAlarmRuleRecord> pullAlarmRecordList = new ArrayList<>();
        PullAlarmRuleRecord pullAlarmRecord;
        Cursor cursor = null;
        try {
            String selection = null;
            String[] selectionArgs = null;

            // Reads every row in SQLite's order. Any failure, including an unopened mReadDB,
            // returns the rows gathered so far.
            cursor = mReadDB.query(mAlarmRuleTable,new String[]{ mAlarmRuleId, mAlarmRuleUid, mAlarmRuleContent },selection, selectionArgs, null, null, null);

            if(cursor != null){
                while (cursor.moveToNext()){
                    pullAlarmRecord = new PullAlarmRuleRecord();
                    pullAlarmRecord.setId(cursor.getInt(cursor.getColumnIndex(mAlarmRuleId)));
                    pullAlarmRecord.setUid(cursor.getString(cursor.getColumnIndex(mAlarmRuleUid)));
                    pullAlarmRecord.setContent(cursor.getString(cursor.getColumnIndex(mAlarmRuleContent)));
                    pullAlarmRecordList.add(pullAlarmRecord);
                }
                cursor.close();
            }

            return pullAlarmRecordList;
        }catch (Exception e){
            e.printStackTrace();
            return pullAlarmRecordList;
        }finally {
            if(cursor !=null)
                cursor.close();
        }
    }

    /**
     * Does a linear scan over all rows and returns the first whose uid contains uuid as a
     * substring, not an exact match, or null when none matches. For example, a stored uid of
     * AB12CD matches a uuid of 12.
     */
    public PullAlarmRuleRecord getAlarmRuleRecord(String uuid) {
        PullAlarmRuleRecord pullAlarmRecord = null;

        ArrayList<PullAlarmRuleRecord> pullAlarmRecordList = getAlarmRuleRecords();
        if(null != pullAlarmRecordList)
        {
            for(int i = 0;i < pullAlarmRecordList.size();i ++)
            {
                if(pullAlarmRecordList.get(i).getUid().contains(uuid))
                {
                    pullAlarmRecord = pullAlarmRecordList.get(i);
                    break;
                }
            }
        }

        return pullAlarmRecord;
    }

    /**
     * 添加一条订阅规则
     * @param pullAlarmRecord
     * @return
     */
    public PullAlarmRuleRecord addAlarmRuleRecord(PullAlarmRuleRecord pullAlarmRecord){
        ContentValues contentValues = new ContentValues();
        // Nothing in the table stops duplicate uids, so adding the same uid twice stores two rows;
        // checkAlarmRuleRecord tells whether a uid is already present. Content is trimmed here
        // before storing.
        contentValues.put(mAlarmRuleUid, pullAlarmRecord.getUid());
        contentValues.put(mAlarmRuleContent, pullAlarmRecord.getContent().trim());

        mWriteDB.insert(mAlarmRuleTable, null, contentValues);
        return pullAlarmRecord;

    }

    /**
     * 更新一条订阅规则内容
     * @param Uid
     * @return
     */
    public int updateAlarmRuleRecord(String Uid,String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(mAlarmRuleContent, value);
        // Matches uid exactly and changes every row with that uid. The value is stored untrimmed,
        // and 0 is returned when no row matches, with nothing inserted.
        int count = mWriteDB.update(mAlarmRuleTable, contentValues, mAlarmRuleUid+"=?",
                new String[] { Uid });
        return count;
    }

    /**
     * 删除uid对应的订阅规则
     * @param Uid
     * @return
     */
    public int delAlarmRuleRecord(String Uid) {
        // Removes every row whose uid matches exactly and returns how many were removed.
        int count = mWriteDB.delete(mAlarmRuleTable, mAlarmRuleUid+"=?",
                new String[] { Uid });
        return count;
    }

    /**
     * 检查uid对应的订阅规则是否存在
     * @param Uid
     * @return
     */
    public boolean checkAlarmRuleRecord(String Uid) {
        // Matches the uid exactly through a bound parameter, unlike the substring search in
        // getAlarmRuleRecord. Any row found means true, and a query failure yields false.
        String strCmd = "SELECT "+mAlarmRuleId+" FROM "+mAlarmRuleTable+" WHERE "+mAlarmRuleUid+"=?";
        boolean bIsExists = false;
        Cursor cursor = null;
        try{
            cursor = mReadDB.rawQuery(strCmd,new String[] { Uid });
            if(cursor!=null){
                if(cursor.getCount()>0)
                    bIsExists = true;
                else
                    bIsExists = false;
                cursor.close();
            }
            return bIsExists;
        }catch (Exception e)
        {
            e.printStackTrace();
            return bIsExists;
        }finally {
            if(cursor !=null)
                cursor.close();
        }
    }

    /**
     * Must run before any method that writes.
     */
    public void openWriteDB()
    {
        mWriteDB = this.getWritableDatabase();
    }

    public void closeWriteDB()
    {
        mWriteDB.close();
    }

    /**
     * Must run before any method that reads.
     */
    public void openReadDB()
    {
        mReadDB = this.getReadableDatabase();
    }

    public void closeReadDB()
    {
        mReadDB.close();
    }

}
