/*
 * Runs whatever SQL the caller passes against the shared database. query returns the va column of
 * the last row returned, or "0" if there are no rows or any error occurs. Both methods close the
 * database after one call.
 */
package com.dralevo.run.jdbc;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBManager_level {
	private DBHelper helper;
	private SQLiteDatabase db;

	public DBManager_level(Context context) {
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}

	public String query(String sql){
		String d="0";
		try{
		  Cursor c= db.rawQuery(sql, null);
		  // Each row overwrites d, so the last row wins.
		  while (c.moveToNext()) {
			  d= c.getString(c.getColumnIndex("va"));
		  }
		  c.close();
		  db.close();
		  return d;
		 }catch(Exception e){
		  return "0";
		 }		
	}
	
	public void exesql(String sql){		
		 try{
		  db.execSQL(sql);
		  db.close();
		 }catch(Exception e){		  
		 }
	}

}
