/*
 * Defines the SQLite database as three key/value tables, each with a varchar primary key id and a
 * varchar value va, and seeds each table with its default rows. onUpgrade drops all three tables
 * and calls onCreate, so any change to the version discards every stored value and returns to the
 * seeded defaults.
 */
package com.dralevo.run.jdbc;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * 数据库名
	 */
	private final static String DATABASE_NAME = "dralevo_run";
	/**
	 * 版本号
	 */
	private final static int DATABASE_VERSION = 8;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because id is the primary key, inserting an id that already exists fails, so onCreate
		// only works on empty tables.
		String sql = "Create table mi_level(id "
				+ " varchar primary key,va varchar " + ");";// 创建表;
		db.execSQL(sql);
		// The level entries dun, ci and fei start at '1'.
		sql = "insert into mi_level (id,va) values('dun','1');";
		db.execSQL(sql);
		sql = "insert into mi_level (id,va) values('ci','1');";
		db.execSQL(sql);
		sql = "insert into mi_level (id,va) values('fei','1');";
		db.execSQL(sql);

		sql = "Create table mi_store(id "
				+ " varchar primary key,va varchar" + ");";// 创建表;
		db.execSQL(sql);
		// Store counts, including dia and gold, start at '0'.
		sql = "insert into mi_store(id,va) values('dun','0');";
		db.execSQL(sql);			
		sql = "insert into mi_store(id,va) values('ci','0');";
		db.execSQL(sql);			
		sql = "insert into mi_store(id,va) values('fei','0');";
		db.execSQL(sql);
		sql = "insert into mi_store(id,va) values('dia','0');";
		db.execSQL(sql);
		sql = "insert into mi_store(id,va) values('gold','0');";
		db.execSQL(sql);

		sql = "Create table mi_score(id "
				+ " varchar primary key,va varchar" + ");";// 创建表;
		db.execSQL(sql);
		sql = "insert into mi_score(id,va) values('score','0');";
		db.execSQL(sql);
		sql = "insert into mi_score(id,va) values('ph','0');";
		db.execSQL(sql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS lets the drop succeed even when a table is missing, and the tables are
		// recreated only after all three drops.
		String sql = " DROP TABLE IF EXISTS mi_level";
		db.execSQL(sql);
		sql = " DROP TABLE IF EXISTS mi_store";
		db.execSQL(sql);
		sql = " DROP TABLE IF EXISTS mi_score";
		db.execSQL(sql);
		onCreate(db);
	}

}
