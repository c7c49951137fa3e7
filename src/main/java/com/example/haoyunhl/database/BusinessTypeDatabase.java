/*
 * Reads and writes id/name rows of the BusinessType table that SqlHelper creates. Each method
 * opens the database and closes it before returning. Counting and existence checks reuse the base
 * class helpers, passing this table's name.
 */
package com.example.haoyunhl.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.haoyunhl.model.BusinessTypeModel;

import java.util.ArrayList;
import java.util.List;

public class BusinessTypeDatabase extends SqlHelper {
	public BusinessTypeDatabase(Context context) {
		super(context);

	}

	public void Insert(String id, String name) {
		String insertSql = "INSERT INTO BusinessType(id,name) VALUES (?,?)";

		SQLiteDatabase db = this.getWritableDatabase();
		// id is the table's primary key, so inserting an id that already exists makes execSQL
		// throw an SQLException. Call Exist first, or use Update.
		db.execSQL(insertSql, new Object[] { id, name });
		db.close();
	}

	public void Update(String id, String name) {
		String insertSql = "Update BusinessType set name=? where id=?";

		SQLiteDatabase db = this.getWritableDatabase();
		// Changes nothing and raises no error when no row has this id.
		db.execSQL(insertSql, new Object[] { name, id });
		db.close();
	}

	public long GetCount() {
		return this.GetCount("BusinessType");
	}

	public boolean Exist(String id) {
		return this.Exist(id, "BusinessType");
	}

	public List<BusinessTypeModel> GetAll() {
		SQLiteDatabase db = this.getWritableDatabase();
		// id is a varchar, so the order is text order: "10" sorts before "2". An empty table gives
		// an empty list, not null.
		Cursor cursor = db.rawQuery("SELECT * FROM BusinessType ORDER BY id ASC ",
				null);

		List<BusinessTypeModel> list = new ArrayList<BusinessTypeModel>();
		while (cursor.moveToNext()) {
			BusinessTypeModel model = new BusinessTypeModel();
			model.setId(cursor.getString(cursor.getColumnIndex("id")));
			model.setName(cursor.getString(cursor.getColumnIndex("name")));

			list.add(model);
		}


		db.close();

		return list;
	}

	public BusinessTypeModel Get(String id) {
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = "SELECT * FROM BusinessType where id = ? ORDER BY id ASC ";
		
		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(id) });

		BusinessTypeModel model = null;
		// id is unique, so at most one row matches. When none does, model stays null and null is
		// returned.
		while (cursor.moveToNext()) {
			model = new BusinessTypeModel();
			model.setId(cursor.getString(cursor.getColumnIndex("id")));
			model.setName(cursor.getString(cursor.getColumnIndex("name")));
		}


		db.close();

		return model;
	}
}
