/*
 * Opens the shared database and runs raw SQL on it. query keeps the last row's va value and falls
 * back to "0" on no rows or any failure. exesql ignores errors, and both methods close the
 * connection after use.
 */
package com.dralevo.run.jdbc;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBManager_store {
	private DBHelper helper;
	private SQLiteDatabase db;

	public DBManager_store(Context context) {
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
