/*
 * Caches, for each device UID, a super server address, a P2P server address and a time string in
 * one SQLite table. As in the device helper, openReadDB and openWriteDB fill the mReadDB and
 * mWriteDB fields that reads and writes use, so they must run first. Read methods catch failures
 * and return an empty list or null, and write methods let them throw. The table does not stop
 * duplicate UIDs, so a caller that wants one row per device must check with getServerAddr4Dev
 * before choosing add or update.
 */
package com.ml.cloudEye4Smart.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ml.cloudEye4Smart.model.ServerAddr4Dev;

import java.util.ArrayList;

public class DataBase4ServerAddr4DevUtil extends SQLiteOpenHelper {
	private final String mServerAddr4DevTable = "serveraddr_dev_table";

	private final String mId = "id";

	private final String mUid = "uid";
	
	private final String mSuperServerAddr = "superServerAddr";
	
	private final String mP2PServerAddr = "P2PServerAddr";
	
	private final String mTime = "time";
	
	/**
	 * All address and time columns are free TEXT. Nothing constrains their format, and uid is not
	 * unique.
	 */
	private final String CREATE_SERVERADDR4DEV_TABLE = "CREATE TABLE IF NOT EXISTS " + mServerAddr4DevTable + " ("
			+ mId + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ mUid + " varchar(48),"
			+ mSuperServerAddr + " TEXT,"
			+ mP2PServerAddr + " TEXT,"
			+ mTime + " TEXT)";
	
	/**
	 * Null until the open methods assign them.
	 */
	SQLiteDatabase mWriteDB = null;
	SQLiteDatabase mReadDB = null;

	public DataBase4ServerAddr4DevUtil(Context context, int version) {
		// Uses the fixed database name "ServerAddr4DevDB".
		super(context, "ServerAddr4DevDB", null, version);
	}

	public DataBase4ServerAddr4DevUtil(Context context, String name) {
		super(context, name, null, 1);
	}

	public DataBase4ServerAddr4DevUtil(Context context, String name, int version) {
		super(context, name, null, version);
	}

	public DataBase4ServerAddr4DevUtil(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public DataBase4ServerAddr4DevUtil(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}

	/**
	 * Runs only when the database file is first created.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL(CREATE_SERVERADDR4DEV_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
	}

	/**
	 * Synchronized so concurrent open calls on this helper are serialized.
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
	 * Returns every row as a new list, never null. On an exception it prints the trace and returns
	 * whatever rows it mapped so far.
	 */
	public ArrayList<ServerAddr4Dev> getServerAddr4Devs() {

		ArrayList<ServerAddr4Dev> server4DevList = new ArrayList<ServerAddr4Dev>();
		Cursor cursor = null;
		try {
			cursor = mReadDB.query(mServerAddr4DevTable, new String[] { mId, mUid,
					mSuperServerAddr, mP2PServerAddr, mTime }, null,
					null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ServerAddr4Dev server4Dev = new ServerAddr4Dev();
					
					server4Dev.setId(cursor.getInt(cursor
							.getColumnIndex(mId)));
					server4Dev.setUid(cursor.getString(cursor
							.getColumnIndex(mUid)));
					server4Dev.setSuperServerAddr(cursor.getString(cursor
							.getColumnIndex(mSuperServerAddr)));
					server4Dev.setP2PServerAddr(cursor.getString(cursor
							.getColumnIndex(mP2PServerAddr)));
					server4Dev.setTime(cursor.getString(cursor
							.getColumnIndex(mTime)));
					server4DevList.add(server4Dev);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return server4DevList;

	}
	
	/**
	 * Looks up the UID by exact match with a bound parameter. If several rows share the UID, only
	 * the first in cursor order is returned. It returns null when no row matches or the query
	 * fails.
	 */
	public ServerAddr4Dev getServerAddr4Dev(String Uid){
		ServerAddr4Dev server4Dev = null;
		
		String string4cmd = "SELECT " + mId + "," + mUid + "," +
                mSuperServerAddr + "," + mP2PServerAddr + "," + mTime + " FROM " +
                mServerAddr4DevTable + " WHERE " + mUid + "=?";
		
        Cursor cursor = null;
        try {
        	cursor = mReadDB.rawQuery(string4cmd, new String[] { Uid });
            
            if (cursor != null) {
                // A single moveToNext reads at most one row.
                if (cursor.moveToNext()) {
                	server4Dev = new ServerAddr4Dev();
                	server4Dev.setId(cursor.getInt(cursor
							.getColumnIndex(mId)));
                	server4Dev.setUid(cursor.getString(cursor
							.getColumnIndex(mUid)));
                	server4Dev.setSuperServerAddr(cursor.getString(cursor
							.getColumnIndex(mSuperServerAddr)));
                	server4Dev.setP2PServerAddr(cursor.getString(cursor
							.getColumnIndex(mP2PServerAddr)));
					server4Dev.setTime(cursor.getString(cursor
							.getColumnIndex(mTime)));
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return server4Dev;
	}
	
	/**
	 * Stores the values untrimmed, and null getters store SQL NULL. The insert result is ignored,
	 * so the returned object's id is not set from the new row.
	 */
	public ServerAddr4Dev addServerAddr4Dev(ServerAddr4Dev server4Dev) {
		ContentValues contentValue = new ContentValues();

		contentValue.put(mUid, server4Dev.getUid());
		contentValue.put(mSuperServerAddr, server4Dev.getSuperServerAddr());
		contentValue.put(mP2PServerAddr, server4Dev.getP2PServerAddr());
		contentValue.put(mTime, server4Dev.getTime());
		
		mWriteDB.insert(mServerAddr4DevTable, null, contentValue);

		return server4Dev;
	}
	
	/**
	 * Updates every row whose UID matches exactly and returns the count. A count of 0 means no row
	 * exists yet and addServerAddr4Dev is needed.
	 */
	public int updateServerAddr4Dev(String Uid, String superServerAddr, String P2PServerAddr, 
			String time){
		ContentValues contentValue = new ContentValues();

		contentValue.put(mSuperServerAddr, superServerAddr);
		contentValue.put(mP2PServerAddr, P2PServerAddr);
		contentValue.put(mTime, time);
		
		String updateWhere = mUid + "=?";
		String[] updateWhereargs = { Uid };

		return mWriteDB.update(mServerAddr4DevTable, contentValue, updateWhere,
				updateWhereargs);
	}
	
	/**
	 * Removes every row with this exact UID and returns how many were deleted.
	 */
	public int delServerAddr4Dev(String Uid){
		String delWhere = mUid + "=?";
		String[] delWhereargs = { Uid };

		return mWriteDB.delete(mServerAddr4DevTable, delWhere, delWhereargs);
	}
	
	/**
	 * Required before add, update or delete.
	 */
	public void openWriteDB() {
		mWriteDB = getWritableDatabase();
	}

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
