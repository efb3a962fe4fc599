/*
 * Stores users, roles and body measurements in one SQLite database through SQLiteOpenHelper.
 * onCreate builds the bodyinfo table from the public fields of BodyInfo, and findAllInfo reads
 * rows back into BodyInfo objects through the same field list, so the table's columns and the
 * class's fields must stay in step. Users and roles are written with replace, keyed by their
 * primary key, while role updates and deletes match on roleId.
 */
package com.rallemex.analyzer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rallemex.analyzer_hd.bean.BodyInfo;
import com.rallemex.analyzer_hd.bean.Role;
import com.rallemex.analyzer_hd.bean.User;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 本地数据库：用户、角色和测量数据（bodyinfo 每个字段一列，timestamp 为 yyyy-MM-dd）
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "analyzer.db";
	private static final int VERSION = 1;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table user (id TEXT primary key, phone TEXT, name TEXT, email TEXT, pwd TEXT)");
		db.execSQL("create table role (roleId TEXT primary key, userId TEXT, name TEXT, age TEXT, "
				+ "pic TEXT, height TEXT, sex TEXT, strengthen TEXT)");
		// bodyinfo 的列与 BodyInfo 的字段同名
		StringBuilder sql = new StringBuilder("create table bodyinfo (");
		// Each public field becomes one TEXT column, so if BodyInfo had fields a and b the
		// statement would be "create table bodyinfo (a TEXT, b TEXT)". The query in findAllInfo
		// also relies on columns named roleId, timestamp and ctime.
		Field[] fields = BodyInfo.class.getFields();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(fields[i].getName()).append(" TEXT");
		}
		sql.append(")");
		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops all three tables before recreating them, so stored users, roles
		// and measurements are lost on upgrade.
		db.execSQL("drop table if exists user");
		db.execSQL("drop table if exists role");
		db.execSQL("drop table if exists bodyinfo");
		onCreate(db);
	}

	// 保存用户，同一 id 覆盖
	public void saveUserInfo(User user) {
		ContentValues values = new ContentValues();
		values.put("id", user.id);
		values.put("phone", user.phone);
		values.put("name", user.name);
		values.put("email", user.email);
		values.put("pwd", user.pwd);
		// replace deletes any existing row with the same id and inserts the new one, so every
		// column is rewritten, including those left null in the User.
		getWritableDatabase().replace("user", null, values);
	}

	// 保存角色，同一 roleId 覆盖
	public void saveRoleInfo(Role role) {
		getWritableDatabase().replace("role", null, roleValues(role));
	}

	public void updateRoleInfo(Role role) {
		// Unlike saveRoleInfo, update only changes an existing row; if no row has this roleId,
		// nothing is written.
		getWritableDatabase().update("role", roleValues(role), "roleId = ?",
				new String[] { role.roleId });
	}

	public void deleteRole(String roleId) {
		getWritableDatabase().delete("role", "roleId = ?", new String[] { roleId });
	}

	// 某角色的所有测量数据，按时间先后
	public ArrayList<BodyInfo> findAllInfo(String roleId) {
		ArrayList<BodyInfo> list = new ArrayList<BodyInfo>();
		// Rows sort by the timestamp text, then ctime, then rowid, so records with equal times
		// keep their insertion order.
		Cursor cursor = getReadableDatabase().query("bodyinfo", null, "roleId = ?",
				new String[] { roleId }, null, null, "timestamp, ctime, rowid");
		Field[] fields = BodyInfo.class.getFields();
		try {
			while (cursor.moveToNext()) {
				BodyInfo info = new BodyInfo();
				for (Field field : fields) {
					// Every public field of BodyInfo must be a String, because each is set from
					// getString; a field with no matching column makes getColumnIndex return -1.
					field.set(info, cursor.getString(cursor.getColumnIndex(field.getName())));
				}
				list.add(info);
			}
		} catch (IllegalAccessException e) {
			// An access failure stops reading, and the rows gathered so far are still returned.
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return list;
	}

	private ContentValues roleValues(Role role) {
		ContentValues values = new ContentValues();
		values.put("roleId", role.roleId);
		values.put("userId", role.userId);
		values.put("name", role.name);
		values.put("age", role.age);
		values.put("pic", role.pic);
		values.put("height", role.height);
		values.put("sex", role.sex);
		values.put("strengthen", role.strengthen);
		return values;
	}
}
