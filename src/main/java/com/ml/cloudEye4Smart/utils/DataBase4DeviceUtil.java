/*
 * Keeps a local SQLite list of devices in one table and maps its rows to and from DeviceRecord
 * objects. Reads go through mReadDB and writes through mWriteDB, so openReadDB or openWriteDB must
 * run first. Before that, the query methods catch the resulting exception and return empty or zero
 * results, while the write methods throw. Rows are found by exact UID in update and delete. The
 * two lookup helpers instead load every row and match the UID by substring.
 */
package com.ml.cloudEye4Smart.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ml.cloudEye4Smart.model.DeviceRecord;

import java.util.ArrayList;

public class DataBase4DeviceUtil extends SQLiteOpenHelper {
	/**
	 * Every query, insert, update and delete in this class names this table.
	 */
	private final String mDevTable = "device_table";

	private final String mDevId = "id";// 编号

	private final String mDevUid = "uid";// 设备UID

	private final String mDevLinkModel = "linktype";// 是否为中转接入

	private final String mDevName = "devname";// 设备名称

	private final String mDevUserName = "username";// 登录用户名字

	private final String mDevPassword = "password";// 登录密码
	
	private final String mDevType = "devtype";// 设备类型
	
	private final String mDevImg = "qrcode";// 二维码图像
	
	private final String mDevChanNum = "channum";// 通道数量
	
	private final String mDevState = "devstate";// 设备状态

	/**
	 * The uid column has no UNIQUE constraint, so adding the same UID twice stores two rows, and
	 * each UID-keyed update or delete then hits both of them.
	 */
	private final String CREATE_DEVICE_TABLE = "CREATE TABLE IF NOT EXISTS " + mDevTable + " ("
			+ mDevId + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ mDevUid + " varchar(48),"
			+ mDevName + " varchar(32),"
			+ mDevLinkModel + " INTEGER(4),"
			+ mDevImg + " BLOB,"
			+ mDevChanNum + " INTEGER(4),"
			+ mDevUserName + " varchar(32),"
			+ mDevPassword + " varchar(16),"
			+ mDevState + " INTEGER(4),"
			+ mDevType + " INTEGER(4))";

	/**
	 * These stay null until openWriteDB and openReadDB assign them; every data method below
	 * depends on that call order.
	 */
	SQLiteDatabase mWriteDB = null;
	SQLiteDatabase mReadDB = null;

	/**
	 * Uses the fixed database name "DeviceDB". Raising the version makes SQLiteOpenHelper call
	 * onUpgrade on the next open.
	 */
	public DataBase4DeviceUtil(Context context, int version) {
		super(context, "DeviceDB", null, version);
	}

	/**
	 * Fixes the schema version at 1.
	 */
	public DataBase4DeviceUtil(Context context, String name) {
		super(context, name, null, 1);
	}

	public DataBase4DeviceUtil(Context context, String name, int version) {
		super(context, name, null, version);
	}

	public DataBase4DeviceUtil(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public DataBase4DeviceUtil(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file is first created. IF NOT EXISTS
	 * keeps a repeat call from failing.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL(CREATE_DEVICE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
	}

	/**
	 * Synchronized on this helper, so open calls from several threads run one after another.
	 */
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase();
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}

	/**
	 * Returns a new list and never null. If any exception occurs, it prints the trace and returns
	 * the rows read so far, which is an empty list when mReadDB was never opened.
	 */
	public ArrayList<DeviceRecord> getDeviceRecords() {

		ArrayList<DeviceRecord> deviceRecordList = new ArrayList<DeviceRecord>();
		Cursor cursor = null;
		try {
			// Null selection and order arguments fetch every row in SQLite's default order.
			cursor = mReadDB.query(mDevTable, new String[] { mDevId, mDevUid,
					mDevName, mDevLinkModel, mDevImg, mDevChanNum, 
					mDevUserName, mDevPassword, mDevState, mDevType }, null,
					null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					DeviceRecord deviceRecord = new DeviceRecord();

					// Columns are looked up by name, so the projection order above can change
					// without breaking this mapping.
					deviceRecord.setId(cursor.getInt(cursor
							.getColumnIndex(mDevId)));
					deviceRecord.setUid(cursor.getString(cursor
							.getColumnIndex(mDevUid)));
					deviceRecord.setDevName(cursor.getString(cursor
							.getColumnIndex(mDevName)));
					deviceRecord.setLinkModel(cursor.getInt(cursor
							.getColumnIndex(mDevLinkModel)));
					deviceRecord.setChanNum(cursor.getInt(cursor
							.getColumnIndex(mDevChanNum)));
					deviceRecord.setUserName(cursor.getString(cursor
							.getColumnIndex(mDevUserName)));
					deviceRecord.setPassword(cursor.getString(cursor
							.getColumnIndex(mDevPassword)));
					deviceRecord.setDevType(cursor.getInt(cursor
							.getColumnIndex(mDevType)));
					deviceRecord.setDevState(cursor.getInt(cursor
							.getColumnIndex(mDevState)));
					deviceRecordList.add(deviceRecord);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return deviceRecordList;

	}

	/**
	 * Counts by fetching every row and reading the cursor size; it returns 0 on any failure.
	 */
	public int getDeviceRecordCount() {

		int iCount = 0;
		Cursor cursor = null;
		try {

			cursor = mReadDB.query(mDevTable, null, null, null, null, null,
					null);

			if (cursor != null) {

				iCount = cursor.getCount();
				cursor.close();
			}
		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			if (cursor != null)
				cursor.close();
		}

		return iCount;
	}

	/**
	 * Trims UID, name, user name and password, so " AB1 " is stored as "AB1". Each of these must
	 * be non-null or trim throws. The insert result is discarded, so the returned object is the
	 * argument unchanged and does not carry the new row id.
	 */
	public DeviceRecord addDeviceRecord(DeviceRecord deviceRecord) {
		ContentValues contentValue = new ContentValues();

		contentValue.put(mDevUid, deviceRecord.getUid().trim());
		contentValue.put(mDevName, deviceRecord.getDevName().trim());
		contentValue.put(mDevLinkModel, deviceRecord.getLinkModel());
		contentValue.put(mDevChanNum, deviceRecord.getChanNum());
		contentValue.put(mDevUserName, deviceRecord.getUserName().trim());
		contentValue.put(mDevPassword, deviceRecord.getPassword().trim());
		contentValue.put(mDevType, deviceRecord.getDevType());
		contentValue.put(mDevState, deviceRecord.getDevState());
		
		mWriteDB.insert(mDevTable, null, contentValue);

		return deviceRecord;
	}

	/**
	 * Deletes rows whose UID equals the argument exactly and returns how many were removed, which
	 * is 0 when none match.
	 */
	public int delDeviceRecord(String Uid) {
		String delWhere = mDevUid + "=?";
		String[] delWhereargs = { Uid };

		return mWriteDB.delete(mDevTable, delWhere, delWhereargs);
	}
	
	/**
	 * Resets state to 0 on every row whose state is not 3, so rows with states 1, 2 and 3 end as
	 * 0, 0 and 3. A NULL state makes the comparison NULL, so those rows are left alone.
	 */
	public void updateDeviceRecordState() {
		String string_cmd = "UPDATE " + mDevTable + " SET " + mDevState
				+ " = 0 WHERE " + mDevState + " != 3";
		mWriteDB.execSQL(string_cmd);
	}

	/**
	 * Values are written as given and are not trimmed as addDeviceRecord trims them. It returns
	 * the number of rows with exactly this UID that were updated.
	 */
	public int updateDeviceRecord(String Uid, String Name, String UserName, 
			String Password) {

		ContentValues contentValue = new ContentValues();
		contentValue.put(mDevName, Name);
		contentValue.put(mDevUserName, UserName);
		contentValue.put(mDevPassword, Password);
		String updateWhere = mDevUid + "=?";
		String[] updateWhereargs = { Uid };

		return mWriteDB.update(mDevTable, contentValue, updateWhere,
				updateWhereargs);
	}
	
	/**
	 * Overwrites link type, channel count, device type and state together for the exact UID.
	 */
	public int updateDeviceRecord(String Uid, int nLinkModel, int nChanNum, 
			int nDevType, int nDevState) {

		ContentValues contentValue = new ContentValues();
		contentValue.put(mDevLinkModel, nLinkModel);
		contentValue.put(mDevChanNum, nChanNum);
		contentValue.put(mDevType, nDevType);
		contentValue.put(mDevState, nDevState);
		String updateWhere = mDevUid + "=?";
		String[] updateWhereargs = { Uid };

		return mWriteDB.update(mDevTable, contentValue, updateWhere,
				updateWhereargs);
	}
	
	/**
	 * Changes only the state column; the other columns keep their values.
	 */
	public int updateDeviceRecord(String Uid, int nDevState) {

		ContentValues contentValue = new ContentValues();
		contentValue.put(mDevState, nDevState);
		String updateWhere = mDevUid + "=?";
		String[] updateWhereargs = { Uid };

		return mWriteDB.update(mDevTable, contentValue, updateWhere,
				updateWhereargs);
	}

	/**
	 * Loads every row and tests with contains, so key "AB" matches UID "XABY". A row whose UID is
	 * null makes contains throw, and that exception is not caught here.
	 */
	public boolean checkValidDeviceByKey(String string4Key) {
		ArrayList<DeviceRecord> deviceRecordList = getDeviceRecords();

		if (deviceRecordList != null) {

			for (int i = 0; i < deviceRecordList.size(); i++)
				if (deviceRecordList.get(i).getUid().contains(string4Key)) {
					return true;
				}

		}

		return false;
	}
	
	/**
	 * Matches the name exactly through a bound parameter and returns true when at least one row
	 * has it.
	 */
	public boolean checkDevReocrdByName(String string4DevName){
		String string_cmd = "SELECT " + mDevId + " FROM "
				+ mDevTable + " WHERE " + mDevName + "=?";
		Cursor cursor = null;
		boolean bExists = false;
		try {
			
			
			cursor = mReadDB.rawQuery(string_cmd, new String[] { string4DevName });
			if (cursor != null) {

				if(cursor.getCount() > 0){
					bExists = true;
				}else{
					bExists = false;
				}
				
				cursor.close();
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		return bExists;
	}

	/**
	 * Returns the first record, in query order, whose UID contains the key, or null if none does.
	 * The match is by substring, as in checkValidDeviceByKey.
	 */
	public DeviceRecord getDeviceRecordByUid(String string4Key) {
		ArrayList<DeviceRecord> deviceRecordList = getDeviceRecords();

		if (deviceRecordList != null) {

			for (int i = 0; i < deviceRecordList.size(); i++)
				if (deviceRecordList.get(i).getUid().contains(string4Key)) {

					return deviceRecordList.get(i);
				}

		}

		return null;
	}

	/**
	 * Must run before any add, delete or update call.
	 */
	public void openWriteDB() {
		mWriteDB = getWritableDatabase();
	}

	/**
	 * After this, writes need openWriteDB again.
	 */
	public void closeWriteDB() {
		mWriteDB.close();
	}

	public void openReadDB() {
		mReadDB = getReadableDatabase();
	}

	public void closeReadDB() {
		mReadDB.close();
	}
}
