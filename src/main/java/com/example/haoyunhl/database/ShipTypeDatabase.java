/*
 * Keeps id/name pairs in the ShipTypeMap table and returns them as ShipTypeMapModel objects. Every
 * method gets a writable database and closes it before it returns. GetCount and Exist reuse
 * SqlHelper's helpers, passing this table's name.
 */
package com.example.haoyunhl.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.haoyunhl.model.ShipTypeMapModel;

import java.util.ArrayList;
import java.util.List;

public class ShipTypeDatabase extends SqlHelper {
	public ShipTypeDatabase(Context context) {
		super(context);

	}

	public void Insert(String id, String name) {
		String insertSql = "INSERT INTO ShipTypeMap(id,name) VALUES (?,?)";

		SQLiteDatabase db = this.getWritableDatabase();
		// Inserting an id that is already stored breaks the primary key, and execSQL throws.
		db.execSQL(insertSql, new Object[] { id, name });
		db.close();
	}

	public void Update(String id, String name) {
		String insertSql = "Update ShipTypeMap set name=? where id=?";

		SQLiteDatabase db = this.getWritableDatabase();
		// If no row has this id, nothing changes and no error is reported.
		db.execSQL(insertSql, new Object[] { name, id });
		db.close();
	}

	public long GetCount() {
		return this.GetCount("ShipTypeMap");
	}

	public boolean Exist(String id) {
		return this.Exist(id, "ShipTypeMap");
	}

	public List<ShipTypeMapModel> GetAll() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Ordering by a varchar id is textual, so "10" comes before "9". With no rows the method
		// returns an empty list.
		Cursor cursor = db.rawQuery("SELECT * FROM ShipTypeMap ORDER BY id ASC ",
				null);

		List<ShipTypeMapModel> list = new ArrayList<ShipTypeMapModel>();
		while (cursor.moveToNext()) {
			ShipTypeMapModel model = new ShipTypeMapModel();
			model.setId(cursor.getString(cursor.getColumnIndex("id")));
			model.setName(cursor.getString(cursor.getColumnIndex("name")));

			list.add(model);
		}


		db.close();

		return list;
	}
}
