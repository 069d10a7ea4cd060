/*
 * Appends named events to a table in the app's private SQLite database. The table is created on
 * first use, and each row is stamped with the current time in milliseconds.
 */
package com.ck.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ck.sdk.CKSDK;

/**
 * 事件记录: 应用数据库ck_sdk.db中的ck_event表(名称, 值, 时间)
 */
public class CkEventTool {

	public static final String DB_NAME = "ck_sdk.db";
	public static final String TABLE = "ck_event";

	public static void setPayStart(String paySdk, long productId, int count) {
		// Stored under the name payStart with a value such as "sdk,42,1" for paySdk "sdk", product
		// 42 and count 1.
		setEvent("payStart", paySdk, productId, count);
	}

	/**
	 * Records the event's name with its values joined by commas.
	 */
	public static void setEvent(String name, Object... values) {
		// Needs CKApplication to have attached first, since the application comes from CKSDK; the
		// database is opened and closed again for every event.
		SQLiteDatabase db = CKSDK.getInstance().getApplication().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (name TEXT, value TEXT, time INTEGER)");
			ContentValues row = new ContentValues();
			row.put("name", name);
			// Each value is turned into text and joined, so true becomes "true"; with no values
			// the joined text is empty.
			row.put("value", TextUtils.join(",", values));
			row.put("time", System.currentTimeMillis());
			db.insert(TABLE, null, row);
		} finally {
			db.close();
		}
	}
}
