/*
 * Stores and lists the id/name rows of the Sex table, on the same pattern as the other lookup
 * tables. The database is opened and closed inside each call, and counts and existence checks go
 * to SqlHelper with the table name "Sex".
 */
package com.example.haoyunhl.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.haoyunhl.model.SexModel;

import java.util.ArrayList;
import java.util.List;

public class SexDatabase extends SqlHelper {
	public SexDatabase(Context context) {
		super(context);

	}

	public void Insert(String id, String name) {
		String insertSql = "INSERT INTO Sex(id,name) VALUES (?,?)";

		SQLiteDatabase db = this.getWritableDatabase();
		// A duplicate id breaks the primary key, so execSQL throws.
		db.execSQL(insertSql, new Object[] { id, name });
		db.close();
	}

	public void Update(String id, String name) {
		String insertSql = "Update Sex set name=? where id=?";

		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(insertSql, new Object[] { name, id });
		db.close();
	}

	public long GetCount() {
		return this.GetCount("Sex");
	}

	public boolean Exist(String id) {
		return this.Exist(id, "Sex");
	}

	public List<SexModel> GetAll() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Rows come back in text order of id, and the result is an empty list when the table has
		// no rows.
		Cursor cursor = db.rawQuery("SELECT * FROM Sex ORDER BY id ASC ",
				null);

		List<SexModel> list = new ArrayList<SexModel>();
		while (cursor.moveToNext()) {
			SexModel model = new SexModel();
			model.setId(cursor.getString(cursor.getColumnIndex("id")));
			model.setName(cursor.getString(cursor.getColumnIndex("name")));

			list.add(model);
		}


		db.close();

		return list;
	}
}
