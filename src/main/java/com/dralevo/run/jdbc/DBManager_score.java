/*
 * Executes caller-supplied SQL on the database opened in the constructor. query reads va from the
 * final row, or gives "0" on an empty result or an exception. Every call closes the database, so a
 * second call on the same instance yields "0" or nothing.
 */
package com.dralevo.run.jdbc;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBManager_score {
	private DBHelper helper;
	private SQLiteDatabase db;

	public DBManager_score(Context context) {
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}

	public String query(String sql){
		String d="0";
		try{
		  Cursor c= db.rawQuery(sql, null);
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
