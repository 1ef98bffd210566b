/*
 * Stores alarm messages in one SQLite table, with a comma-separated content string and a read flag
 * per row, and keeps the table bounded. Callers must call openReadDB and openWriteDB before any
 * query or change, because every other method reads through mReadDB or writes through mWriteDB.
 * Before the batch insert adds rows, it prunes the table once it holds more than 2000 rows: read
 * rows go first, then the 1000 oldest. Both pruning paths delete the capture and template files
 * named inside each row's content before the rows themselves are removed.
 */
package com.ml.cloudEye4Smart.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ml.cloudEye4Smart.model.AlarmRecord;

import java.util.ArrayList;

/**
 * 消息数据库辅助类
 * @描述 实现对消息数据库的基本操作
 */
public class DataBase4AlarmDataUtil extends SQLiteOpenHelper
{

    /**
     * The readflag column holds 1 for read and 0 for unread, as getCount4NoRead and the update
     * methods use it.
     */
    private final String mAlarmTable = "alarmdata_table";
    private final String mAlarmId = "id";
    private final String mAlarmContent = "content";
    private final String mAlarmReadFlag = "readflag";

    /**
     * Ids come from AUTOINCREMENT, so a lower id always means an older row. delAlarmRecord4Id
     * relies on this to find the oldest messages.
     */
    private final String CREATE_ALARM_TABLE = "CREATE TABLE IF NOT EXISTS " + mAlarmTable + " (" +
                                              mAlarmId + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                              mAlarmContent + " TEXT," +
                                              mAlarmReadFlag + " INTEGER(2)" +
                                              ")";


    /**
     * These shared handles are set only by openWriteDB and openReadDB and stay null until then;
     * every query and change in this class goes through them.
     */
    SQLiteDatabase mWriteDB = null;
    SQLiteDatabase mReadDB = null;

    /**
     * @param context
     * @param databaseName
     */
    public DataBase4AlarmDataUtil(Context context, String databaseName)
    {
        // Fixes the schema version at 1.
        super(context, databaseName, null, 1);
    }


    public DataBase4AlarmDataUtil(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, databaseName, factory, version);
    }

    public DataBase4AlarmDataUtil(Context context, String databaseName, int version)
    {
        super(context, databaseName, null, version);
    }

    public DataBase4AlarmDataUtil(Context context, int version)
    {
        // Uses the fixed database name AlarmDataDB.
        super(context, "AlarmDataDB", null, version);
    }


    public DataBase4AlarmDataUtil(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                                  DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * 生成表
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_ALARM_TABLE);
    }

    /**
     * Left empty, so raising the version number changes no schema; the table keeps the layout that
     * onCreate built.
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
     * 读取全部消息列表
     * @return
     */
    public ArrayList<AlarmRecord> getAlarmRecords() {
        ArrayList<AlarmRecord> alarmRecordList = new ArrayList<>();
        AlarmRecord alarmRecord;
        Cursor cursor = null;
        try {
            String selection = null;
            String[] selectionArgs = null;

            // No selection or order is given, so every row comes back, in whatever order SQLite
            // returns them.
            cursor = mReadDB.query(mAlarmTable,new String[]{ mAlarmId, mAlarmContent, mAlarmReadFlag },selection, selectionArgs, null, null, null);

            if(cursor != null){
                while (cursor.moveToNext()){
                    alarmRecord = new AlarmRecord();
                    alarmRecord.setId(cursor.getInt(cursor.getColumnIndex(mAlarmId)));
                    alarmRecord.setContent(cursor.getString(cursor.getColumnIndex(mAlarmContent)));
                    alarmRecord.setReadFlag(cursor.getInt(cursor.getColumnIndex(mAlarmReadFlag)));
                    alarmRecordList.add(alarmRecord);
                }
                cursor.close();
            }

            return alarmRecordList;
        }catch (Exception e){
            e.printStackTrace();
            // Any failure, including an unopened mReadDB, returns the rows gathered so far instead
            // of throwing.
            return alarmRecordList;
        }finally {
            if(cursor !=null)
                cursor.close();
        }

    }

    /**
     * 往alarm表中添加一条 msg
     * @param alarmRecord
     * @return
     */
    public AlarmRecord addAlarmRecord(AlarmRecord alarmRecord){
        ContentValues contentValues = new ContentValues();
        // Only content and the read flag are written, and the table assigns the id. The passed
        // record is returned as it came in, so its id is not filled in.
        contentValues.put(mAlarmContent, alarmRecord.getContent().trim());
        contentValues.put(mAlarmReadFlag, alarmRecord.getReadFlag());

        mWriteDB.insert(mAlarmTable, null, contentValues);
        return alarmRecord;

    }

    /**
     * 批量添加消息到数据库
     * @param alarmRecordArr
     */
    public void addAlarmRecord(AlarmRecord[] alarmRecordArr) {
        // Prunes before inserting. Above 2000 rows, read rows go first; if more than 2000 still
        // remain, the 1000 lowest ids go too. For example, 2500 rows with 300 read leaves 2200, so
        // 1000 more are dropped, leaving 1200 before the batch is added. Exactly 2000 rows
        // triggers nothing.
        long num = getAlarmRecordCount();
        if(new Long(num).intValue() > 2000)
        {
            delAlarmRecord4Read();
            num = getAlarmRecordCount();
            if(new Long(num).intValue() > 2000)
            {
                delAlarmRecord4Id();//超过2000条则删除1000条消息
            }
        }

        try {
            // All inserts share one transaction. An exception thrown inside the loop skips
            // setTransactionSuccessful, so endTransaction rolls back the whole batch.
            mWriteDB.beginTransaction();//手动设置开始事务
            for(int i=0;i<alarmRecordArr.length;i++)
            {
                ContentValues contentValues = new ContentValues();
                contentValues.put(mAlarmContent, alarmRecordArr[i].getContent().trim());
                contentValues.put(mAlarmReadFlag, alarmRecordArr[i].getReadFlag());

                mWriteDB.insert(mAlarmTable, null, contentValues);
            }
            mWriteDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mWriteDB.endTransaction();
        }
    }


    /**
     * 获取消息未读数
     * @return
     */
    public long getCount4NoRead()
    {
        long count=0;
        // Counts rows whose flag is exactly 0, and returns 0 if the query fails.
        String strCmd = "SELECT COUNT(*) FROM "+mAlarmTable+" WHERE "+mAlarmReadFlag+"=0";

        Cursor cursor = null;
        try{
            cursor = mReadDB.rawQuery(strCmd,null);
            if(cursor!=null){
                cursor.moveToFirst();
                count = cursor.getLong(0);
                cursor.close();
            }
            return count;
        }catch (Exception e)
        {
            e.printStackTrace();
            return count;
        }finally {
            if(cursor !=null)
                cursor.close();
        }
    }


    /**
     * 更新一条Msg数据
     * @param id
     * @return
     */
    public int updateReadFlag(int id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(mAlarmReadFlag, 1);
        // Returns the number of rows changed, which is 0 when no row has that id.
        int count = mWriteDB.update(mAlarmTable, contentValues, mAlarmId+"=?",
                new String[] { Integer.toString(id) });
        return count;
    }

    /**
     * 更新所有msg数据readflag
     * @return
     */
    public void updateReadFlags() {
        // The WHERE clause limits the update to rows not yet marked read.
        String strCmd = "UPDATE "+mAlarmTable+" SET "+mAlarmReadFlag+" = 1 WHERE "+mAlarmReadFlag+" != 1";
        mWriteDB.execSQL(strCmd);
    }

    /**
     * 批量更新所有msg数据readflag
     * @return
     */
    public void updateReadFlags(ArrayList<Integer> readIDList) {
        try {
            // Runs one update per id inside a single transaction. Ids with no row change nothing,
            // and an exception rolls back every update in the list.
            mWriteDB.beginTransaction();//手动设置开始事务
            for(int i=0;i<readIDList.size();i++)
            {
                ContentValues contentValues = new ContentValues();
                contentValues.put(mAlarmReadFlag, 1);
                mWriteDB.update(mAlarmTable, contentValues, mAlarmId+"=?",
                        new String[] { readIDList.get(i).toString() });
            }
            mWriteDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mWriteDB.endTransaction();
        }

    }


    /**
     * 删除消息
     * @param id
     * @return
     */
    public int delAlarmRecord(int id) {
        int count = mWriteDB.delete(mAlarmTable, mAlarmId+"=?",
                new String[] { Integer.toString(id) });
        return count;
    }

    /**
     * 删除所有消息
     * @return
     */
    public int delAlarmRecords() {
        // A null where clause deletes every row and returns how many were removed. Unlike the
        // pruning methods, this leaves the capture and template files on disk.
        int count = mWriteDB.delete(mAlarmTable, null, null);
        return count;
    }

    /**
     * 批量删除消息
     * @return
     */
    public void delAlarmRecords(ArrayList<Integer> delIDList) {
            try {
                // Runs one delete per id in a single transaction, so a failure part way through
                // removes none of them.
                mWriteDB.beginTransaction();//手动设置开始事务
                for(int i=0;i<delIDList.size();i++)
                {
                    mWriteDB.delete(mAlarmTable, mAlarmId+"=?",
                            new String[] { delIDList.get(i).toString() });
                }

                mWriteDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mWriteDB.endTransaction();
            }

    }


    /**
     * 删除已读消息
     * @return
     */
    public int delAlarmRecord4Read() {
        String[] fileSplit;
        // Loads every row to find the read ones and deletes their files first; the single delete
        // below then removes all read rows at once.
        ArrayList<AlarmRecord> mAlarmRecordList = getAlarmRecords();
        for(int i=0;i < mAlarmRecordList.size();i++)
        {
            if(mAlarmRecordList.get(i).getReadFlag() == 1)
            {
                //删除已读,先删除对应抓拍以及模板文件
                fileSplit = mAlarmRecordList.get(i).getContent().split(",");
                String capturePath = "";
                String templatePath = "";
                if(fileSplit.length >= 10)
                    capturePath = fileSplit[9];
                if(fileSplit.length >= 12)
                    templatePath = fileSplit[11];
                if(!TextUtils.isEmpty(capturePath) && capturePath.contains("capture"))
                    AppUtil.deletefile(capturePath);
                if(!TextUtils.isEmpty(templatePath) && templatePath.contains("template"))
                    AppUtil.deletefile(templatePath);
            }
        }
        int count = mWriteDB.delete(mAlarmTable, mAlarmReadFlag+"=1", null);
        return count;
    }

    /**
     * 当超过某个数目时删除早期最旧的消息
     * @return
     */
    public void delAlarmRecord4Id() {
        String[] fileSplit;
        // Selects the 1000 rows with the lowest ids, which are the oldest, only to delete their
        // files. With fewer than 1000 rows it takes all of them.
        String strCmd = "SELECT * FROM  "+mAlarmTable+"  order by  "+" " +
                mAlarmId+" " + "limit 1000 ";
        Cursor cursor = null;
        try{
            cursor = mReadDB.rawQuery(strCmd,null);
            if(cursor != null){
                while (cursor.moveToNext()){
                    fileSplit = cursor.getString(cursor.getColumnIndex(mAlarmContent)).split(",");
                    String capturePath = "";
                    String templatePath = "";
                    if(fileSplit.length >= 10)
                        capturePath = fileSplit[9];
                    if(fileSplit.length >= 12)
                        templatePath = fileSplit[11];
                    if(!TextUtils.isEmpty(capturePath) && capturePath.contains("capture"))
                        AppUtil.deletefile(capturePath);
                    if(!TextUtils.isEmpty(templatePath) && templatePath.contains("template"))
                        AppUtil.deletefile(templatePath);
                }
                cursor.close();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            if(cursor !=null)
                cursor.close();
        }

        // Deletes the same lowest-id set through a subquery, which names alarmdata_table directly
        // and so must match mAlarmTable. This runs even if the file loop above failed.
        strCmd = "DELETE FROM  "+mAlarmTable+"  where  "+mAlarmId+" in (" +
                "SELECT "+mAlarmId+" "+
                "FROM alarmdata_table order by "+mAlarmId+" "+
                " limit 1000)";
        mWriteDB.execSQL(strCmd);
    }

    /**
     * 统计消息总数
     * @return
     */
    public long getAlarmRecordCount()
    {
        long count=0;
        String strCmd = "SELECT COUNT(*) FROM "+mAlarmTable;

        Cursor cursor = null;
        try{
            // Returns 0 when the query fails.
            cursor = mReadDB.rawQuery(strCmd,null);
            if(cursor!=null){
                cursor.moveToFirst();
                count = cursor.getLong(0);
                cursor.close();
            }
            return count;
        }catch (Exception e)
        {
            e.printStackTrace();
            return count;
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
     * Must run before any method that reads, including the count calls made by the batch insert.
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
